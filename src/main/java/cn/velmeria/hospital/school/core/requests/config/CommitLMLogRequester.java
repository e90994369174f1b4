/*
 * Uploads a device log record with op type 4020. onPutParams reads OS, CPU, model, ROM and app
 * version details at the moment parameters are built, and adds the fixed client type "android" and
 * the caller's file name. onDumpData ignores the reply body and yields null, so callers get no
 * payload back.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.hospital.school.core.requests.BaseNdwsRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交日志
 */
public class CommitLMLogRequester extends BaseNdwsRequester<Void> {

    private String osVer;
    private String cpu;
    private String models;
    private String romType;
    private String romVer;
    private String appVer;
    private String clientType;
    private String fileName;

    public CommitLMLogRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Only file_name comes from a setter. The other values are read from the device or app, or
        // are fixed, each time this method runs, so values passed to the other setters do not
        // reach the map.
        params.put("os_ver", getOsVersion());
        params.put("cpu", getCpu());
        params.put("models", DeviceUtils.getModel());
        params.put("rom_type", RomUtils.getRomInfo().getName());
        params.put("rom_ver", RomUtils.getRomInfo().getVersion());
        params.put("app_ver", Utils.getAppVersion());
        // A literal rather than the clientType field, which no setter writes.
        params.put("client_type", "android");
        params.put("file_name", fileName);
    }

    @Override
    protected int getOpType() {
        return 4020;
    }

    @Override
    protected String getTaskId() {
        return null;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setRomType(String romType) {
        this.romType = romType;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    /**
     * Set this before the request runs; it is the one caller-supplied value sent, as file_name.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Reports the first ABI in the device's list, or "unknown" when the list is null or empty, so
     * the parameter is never null.
     */
    private String getCpu() {
        String[] abis = DeviceUtils.getABIs();
        return abis != null && abis.length > 0 ? abis[0] : "unknown";
    }

    /**
     * Builds text like "Android 10,level 29" from the SDK version name and code, with no space
     * after the comma.
     */
    private String getOsVersion() {
        return "Android " + DeviceUtils.getSDKVersionName() + ",level " + DeviceUtils.getSDKVersionCode();
    }

    /**
     * Void admits only null, so the reply is never parsed and no JSONException can arise here.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
