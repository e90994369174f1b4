/*
 * Declares an empty class with no fields or methods, only the implicit default constructor.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

public class PrescritionQuickRecordInfo {
}
