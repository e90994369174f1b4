// Stand-in for the quick-adapter library's entity.SectionEntity: one row of a sectioned list,
// either a header row with its title or a content row wrapping one item.
package com.chad.library.adapter.base.entity;

/**
 * A row of BaseSectionQuickAdapter: header rows hold {@link #header}, content rows hold {@link #t}.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
