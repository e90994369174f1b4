/*
 * Contract for one remote call: the function name to invoke and its argument string.
 */
package cn.velmeria.hospital.school.core.dcp;

public interface BaseRequest {
    String params();

    String funcName();
}
