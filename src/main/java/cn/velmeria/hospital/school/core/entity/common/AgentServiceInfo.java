package cn.velmeria.hospital.school.core.entity.common;

/**
 * 代理服务信息。
 */
public class AgentServiceInfo {
}
