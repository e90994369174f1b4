/*
 * Keeps reply template groups in a single in-memory list and mirrors them as JSON in a string
 * cache under "reply_template_list". getTemplateList goes to the network until one fetch succeeds,
 * then reads the cache. Network replies are written through saveTemplateList, and cache reads
 * refill the same list. Template edits all go through the private editTemplateInfo, which posts
 * the change and, on success, notifies registered OnTemplateDetailChangeListener objects.
 * onManagerCreate must run before any other method, and most failures reach callers through
 * onSuccess with a null value and the failing BaseResult.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.tw.cache.CacheManager;
import cn.velmeria.hospital.school.core.manager.tw.cache.OnGetCacheCompleteListener;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.template.EditReplyTemplateRequester;
import cn.velmeria.hospital.school.core.requests.tw.template.GetReplyTemplateListRequester;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgTemplateManager extends BaseManager {
    /**
     * Assigned only in onManagerCreate; elsewhere it is cleared and refilled in place, so every
     * list handed to callers is this same object and reflects later loads.
     */
    private List<FastReplayTemplateInfo> mTemplateInfoList;
    private CacheManager mCacheManager;
    private List<OnTemplateDetailChangeListener> listeners = new ArrayList<>();
    /**
     * Becomes true after a network fetch returns RESULT_CODE_OK and false after any failed fetch;
     * while it is true, getTemplateList reads the cache instead of the network.
     */
    private boolean hasRefreshData = false;

    /**
     * Creates the shared list and cache manager; the other methods dereference them, so this must
     * run before any of them.
     */
    @Override
    public void onManagerCreate(AppApplication appApplication) {
        mTemplateInfoList = new ArrayList<>();
        mCacheManager = new CacheManager();
    }

    /**
     * 获取缓存管理对象
     *
     * @return CacheManager
     */
    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    /**
     * 获取模板列表网络请求
     *
     * @param listener 回调
     */
    public void refreshAndSaveTemplateListFromNet(final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        // On an OK code the caller is notified first and the list is saved afterwards, so the held
        // list still contains the previous data while the caller's callback runs.
        new GetReplyTemplateListRequester("0", new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfoList, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    hasRefreshData = true;
                    if (listener != null) {
                        listener.onSuccess(fastReplayTemplateInfoList, baseResult);
                    }
                    // Saves with an empty callback because the caller already has the fresh list
                    // and nothing here waits for the cache write.
                    saveTemplateList(fastReplayTemplateInfoList, new OnResultCallback<List<FastReplayTemplateInfo>>() {
                        @Override
                        public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfoList, BaseResult baseResult) {

                        }

                        @Override
                        public void onFail(BaseResult baseResult) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    // A non-OK code clears hasRefreshData so the next getTemplateList retries the
                    // network; the caller still receives whatever list the requester produced
                    // alongside that result.
                    hasRefreshData = false;
                    if (listener != null) {
                        listener.onSuccess(fastReplayTemplateInfoList, baseResult);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                hasRefreshData = false;
                if (listener != null) {
                    // Transport failures reach the caller through onSuccess with a null list, not
                    // through onFail.
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * 保存模板列表数据
     *
     * @param fastReplayTemplateInfoList 模板列表
     * @param listener                   回调
     */
    public void saveTemplateList(List<FastReplayTemplateInfo> fastReplayTemplateInfoList, final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        // Skips the refill when handed the held list itself, because clearing it before addAll
        // would leave it empty; getReplyTemplateByGroupId relies on this when it re-saves
        // mTemplateInfoList after editing entries in place.
        if (fastReplayTemplateInfoList != mTemplateInfoList) {
            mTemplateInfoList.clear();
            mTemplateInfoList.addAll(fastReplayTemplateInfoList);
        }
        // The cache receives the argument's JSON. The listener is called only after the cache
        // reports the key written, and it receives the held list with a locally built OK result.
        mCacheManager.putCache("reply_template_list", JsonHelper.toJSONArray(fastReplayTemplateInfoList).toString(), cacheKey -> {
            if (listener != null) {
                listener.onSuccess(mTemplateInfoList, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
            }
        });
    }

    /**
     * 获取模板列表数据
     *
     * @param listener 回调
     */
    public void getTemplateList(final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        // The listener is dereferenced without a null check. A failed or non-OK network attempt
        // falls back to the cache, so callers get the last saved list; after one successful fetch,
        // every call goes straight to the cache.
        if (!hasRefreshData) {
            refreshAndSaveTemplateListFromNet(new OnResultCallback<List<FastReplayTemplateInfo>>() {
                @Override
                public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfoList, BaseResult baseResult) {
                    if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                        // the cached list is only updated after this callback, so hand over the fresh one
                        listener.onSuccess(fastReplayTemplateInfoList, baseResult);
                    } else {
                        getListFromCache(listener);
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    getListFromCache(listener);
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            getListFromCache(listener);
        }
    }

    /**
     * Parses the cached JSON array into FastReplayTemplateInfo objects and replaces the held
     * list's contents. An empty value or a JSON parse failure yields a null list with
     * RESULT_CODE_DATA_NULL.
     */
    private void getListFromCache(final OnResultCallback<List<FastReplayTemplateInfo>> listener) {
        mCacheManager.getCache("reply_template_list", new OnGetCacheCompleteListener() {
            @Override
            public void onGetCacheComplete(String cacheKey, String value) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONArray jsonArray = new JSONArray(value);
                        mTemplateInfoList.clear();
                        mTemplateInfoList.addAll(JsonHelper.toList(jsonArray, FastReplayTemplateInfo.class));

                        listener.onSuccess(mTemplateInfoList, getBaseResult(ResultCode.RESULT_CODE_OK, ""));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSuccess(null, getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                    }
                } else {
                    listener.onSuccess(null, getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                }
            }
        });
    }

    /**
     * 获取 BaseResult 对象
     *
     * @param code 错误码
     * @param msg  返回信息
     * @return BaseResult
     */
    private BaseResult getBaseResult(int code, String msg) {
        // Builds the results reported on cache paths, where no server response exists.
        BaseResult baseResult = new BaseResult();
        baseResult.setMsg(msg);
        baseResult.setCode(code);
        return baseResult;
    }

    /**
     * 获取模板列表网络请求
     *
     * @param groupId  分组id
     * @param listener 回调
     */
    public void getReplyTemplateByGroupId(final String groupId, final OnResultCallback<FastReplayTemplateInfo> listener) {
        // Fetches one group by id and merges it into the held list in place when possible, instead
        // of reloading every group.
        new GetReplyTemplateListRequester(groupId, new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfoList, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    FastReplayTemplateInfo entity = fastReplayTemplateInfoList.get(0);
                    // With nothing loaded yet, or when the reply holds more than one group,
                    // merging is skipped: the caller gets the first entry and a full refresh
                    // reloads and re-saves every group. For example, an empty held list and a
                    // one-group reply takes this branch.
                    if (mTemplateInfoList.size() == 0 || fastReplayTemplateInfoList.size() > 1) {
                        listener.onSuccess(entity, baseResult);
                        refreshAndSaveTemplateListFromNet(null);
                    } else {
                        // The group with the same group id gets the new name and template list in
                        // place. The listener is called only when such a match is found, and the
                        // held list is re-saved in either case.
                        for (FastReplayTemplateInfo template : mTemplateInfoList) {
                            if (StringUtils.equals(template.getGroupId(), entity.getGroupId())) {
                                template.setGroupName(entity.getGroupName());
                                template.setTemplateInfoList(entity.getTemplateInfoList());
                                listener.onSuccess(entity, baseResult);
                                break;
                            }
                        }
                        saveTemplateList(mTemplateInfoList, null);
                    }
                } else {
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listener.onSuccess(null, baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * 创建一套模板
     *
     * @param name     组名
     * @param content  内容
     * @param isOnTop  是否置顶
     * @param listener 网络回调
     */
    public void createTemplateInfo(String name, String content, boolean isOnTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        // Creation sends no template id and reports an empty old group name to change listeners.
        editTemplateInfo(EditType.CREATE, "", name, "", content, isOnTop, listener);
    }

    /**
     * 修改一套模板的内容或者组名
     *
     * @param oldGroupName    修改前的组名
     * @param newGroupName    新的组名
     * @param templateId      模板id
     * @param content         修改后的内容
     * @param isOnTop         是否置顶
     * @param listener        回调
     */
    public void editTemplateInfo(String oldGroupName, String newGroupName, String templateId, String content, boolean isOnTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.RESET, oldGroupName, newGroupName, templateId, content, isOnTop, listener);
    }

    /**
     * 将当前组设为置顶
     *
     * @param oldGroupName    修改前的组名
     * @param newGroupName    新的组名
     * @param templateId      模板id
     * @param content         修改后的内容
     * @param isOnTop         是否置顶
     * @param listener        回调
     */
    public void topTemplateInfo(String oldGroupName, String newGroupName, String templateId, String content, boolean isOnTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        editTemplateInfo(EditType.TOP, oldGroupName, newGroupName, templateId, content, isOnTop, listener);
    }

    /**
     * 删除一个模板组
     *
     * @param groupId    组id
     * @param templateId 模板id
     * @param content    内容
     * @param listener   网络回调
     */
    public void deleteTemplateInfo(String groupId, String templateId, String content, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        // The group id travels in the newGroupName slot, which is the value sent to the server,
        // with isOnTop fixed to false.
        editTemplateInfo(EditType.DELETE, "", groupId, templateId, content, false, listener);
    }

    /**
     * 组内模板的创建，编辑和删除
     *
     * @param editType        增删改
     * @param oldGroupName    修改前的组名
     * @param newGroupName    新的组名
     * @param templateId      模板id
     * @param content         模板内容
     * @param isOnTop         是否置顶
     * @param listener        网络回调
     */
    private void editTemplateInfo(EditType editType, final String oldGroupName, final String newGroupName, String templateId, String content, final boolean isOnTop, final OnResultCallback<FastReplayTemplateInfo.TemplateInfo> listener) {
        // Only newGroupName, templateId, content and isOnTop go to the requester; oldGroupName
        // reaches only the change listeners. On OK the caller hears first, then the listeners. The
        // held list and the cache are not touched here.
        new EditReplyTemplateRequester(editType, newGroupName, templateId, content, isOnTop, new OnResultCallback<FastReplayTemplateInfo.TemplateInfo>() {
            @Override
            public void onSuccess(FastReplayTemplateInfo.TemplateInfo templateInfo, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    listener.onSuccess(templateInfo, baseResult);
                    notifyDataChanged(editType, oldGroupName, newGroupName, templateInfo, isOnTop);
                } else {
                    listener.onSuccess(null, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listener.onSuccess(null, baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * 记录最后一次展开的item的位置
     *
     * @param position 位置
     */
    public void saveLastPosition(String position) {
        // Stored as a raw string with no completion callback.
        mCacheManager.putCache("reply_template_last_pos", position, null);
    }

    /**
     * 读取最后一次展开的item的位置
     *
     * @param listener 回调
     */
    public void readLastPosition(final OnResultCallback<String> listener) {
        mCacheManager.getCache("reply_template_last_pos", new OnGetCacheCompleteListener() {
            @Override
            public void onGetCacheComplete(String cacheKey, String value) {
                // A missing or empty value comes back as "" with RESULT_CODE_DATA_NULL, so callers
                // never receive null here.
                if (TextUtils.isEmpty(value)) {
                    listener.onSuccess("", getBaseResult(ResultCode.RESULT_CODE_DATA_NULL, ""));
                } else {
                    listener.onSuccess(value, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
                }
            }
        });
    }

    //通知监听者模板数据已改变
    private void notifyDataChanged(EditType editType, String oldGroupName, String newGroupName, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean isOnTop) {
        // Iterates the live ArrayList, so a listener must not add or remove listeners from inside
        // onTemplateChanged.
        for (OnTemplateDetailChangeListener listener : listeners) {
            listener.onTemplateChanged(editType, oldGroupName, newGroupName, templateInfo, isOnTop);
        }
    }

    public void addOnTemplateDetailChangeListener(OnTemplateDetailChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnTemplateDetailChangeListener(OnTemplateDetailChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passed to EditReplyTemplateRequester and echoed to change listeners so they can tell which
     * kind of edit succeeded.
     */
    public enum EditType {CREATE, DELETE, RESET, TOP}

    public interface OnTemplateDetailChangeListener {
        void onTemplateChanged(EditType editType, String oldGroupName, String newGroupName, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean isOnTop);
    }
}
