/*
 * Callback interface with two no-argument events, one for a limited version and one for a new
 * version.
 */
package cn.velmeria.hospital.school.core.manager.user;

public interface VersionChangeListener {
    void onVersionLimited();
    void onNewVersion();
}
