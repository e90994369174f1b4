/*
 * Plain holder that keeps a page of typed items next to a total count and a current page number,
 * with getters and setters and no logic between them.
 */
package cn.velmeria.hospital.school.core.requests.tw;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer: the items of the page, the total count on the server and the page
 * they belong to.
 */
public class ResultList<T> {
    private int total;
    private int currentPage;
    /**
     * Starts as an empty ArrayList, so an instance built with the no-argument constructor never
     * returns null from getList unless setList(null) is called.
     */
    private List<T> list = new ArrayList<>();

    public ResultList() {
    }

    public ResultList(int total, int currentPage, List<T> list) {
        this.total = total;
        this.currentPage = currentPage;
        // Stores the given list reference as is, so the caller and this object share one list, and
        // a null argument leaves getList returning null.
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
