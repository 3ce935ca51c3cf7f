/*
 * Holds one finished flow log record (id, handle, content, timing, state, options, experiment,
 * slot, event and business info) and turns it into upload JSON. Callers fill it through the
 * constructors and setters. The upload side then reads getDataSize for sizing and calls either
 * serializeJson to stream the record or createJson to build it as a JSONObject. Both output paths
 * emit the same keys and look up isreal, gflow and idtype from BehaviorRuleManager by id.
 * getDataSize caches its result, so every field should be set before it is first called.
 */
package com.baidu.ubc;

import android.text.TextUtils;
import android.util.JsonWriter;

import com.baidu.ubc.upload.ILogJsonProducer;
import com.baidu.ubc.utils.JSONUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志数据结构
 */
class FlowData implements ILogJsonProducer {
    /**
     * 日志id
     */
    private String mId;
    /**
     * 日志流程号
     */
    private int mFlowHandle;
    /**
     * 日志内容
     */
    private String mContent;
    /**
     * 日志内容json格式
     */
    private JSONObject mJsonContent;
    /**
     * 日志开始时间
     */
    private long mBeginTime;
    /**
     * 日志结束时间
     */
    private long mEndTime;
    /**
     * 日志状态
     */
    private String mState;
    /**
     * 开关选项
     */
    private int mOption;
    /**
     * 实验号and层次
     */
    private String mExpInfo;

    /**
     * Emitted under key "c" only when non-empty.
     */
    private String mCategory;

    /**
     * When true, both output paths add "of" = "1"; every constructor starts it false.
     */
    private boolean mControl;

    /**
     * UTF-8 byte length of the slot string last parsed by setSlotInfo, counted in getDataSize only
     * while mSlotArray is non-empty.
     */
    private int mSlotLen;
    /**
     * 数据Part
     */
    private JSONArray mSlotArray;

    /**
     * Events of this flow; serializeJson keeps only the id, timestamp and content of each entry,
     * while createJson copies the whole array.
     */
    private JSONArray mEventArray = null;

    /**
     * Raw business info string; getBizJson parses it anew on every call.
     */
    private String mBizInfo;

    /**
     * Cached result of getDataSize; zero means not yet computed.
     */
    private int mDataSize = 0;
    public FlowData() {
        mControl = false;
        mSlotLen = 0;
    }

    /**
     * Same as the four-argument string constructor with option 0.
     */
    public FlowData(String id, int flowHandle, String content) {
        mControl = false;
        mSlotLen = 0;
        this.mId = id;
        this.mFlowHandle = flowHandle;
        this.mContent = content;
        this.mOption = 0;
    }

    public FlowData(String id, int flowHandle, String content, int option) {
        mControl = false;
        mSlotLen = 0;
        this.mId = id;
        this.mFlowHandle = flowHandle;
        this.mContent = content;
        this.mOption = option;
    }

    /**
     * Sets mJsonContent instead of mContent; wherever both end up set, mJsonContent wins in both
     * the size and the output.
     */
    public FlowData(String id, int flowHandle, JSONObject jsonContent, int option) {
        mControl = false;
        mSlotLen = 0;
        this.mId = id;
        this.mFlowHandle = flowHandle;
        this.mJsonContent = jsonContent;
        this.mOption = option;
    }

    public String getId() {
        return mId;
    }

    public int getFlowHandle() {
        return mFlowHandle;
    }

    public String getContent() {
        return mContent;
    }

    public JSONObject getJsonContent() {
        return mJsonContent;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getState() {
        return mState;
    }

    public int getOption() {
        return mOption;
    }

    public String getExpInfo() {
        return mExpInfo;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setFlowHandle(int flowHandle) {
        mFlowHandle = flowHandle;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setmJsonContent(JSONObject jsonContent) {
        mJsonContent = jsonContent;
    }

    public void setOption(int option) {
        mOption = option;
    }

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setExpInfo(String expInfo) {
        mExpInfo = expInfo;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setControl(boolean control) {
        mControl = control;
    }

    public boolean isControl() {
        return mControl;
    }

    /**
     * 获取ABtest实验信息
     */
    public void setExpInfo() {
        // Experiment info is filled only when the rule manager enables A/B testing for this id;
        // otherwise mExpInfo keeps its earlier value.
        if (BehaviorRuleManager.getInstance().checkAbtest(mId)) {
            mExpInfo = UBCHelper.getUBCContext().getABTestExpInfos();
        }
    }

    public void setSlotInfo(String slots) {
        // Null or empty input leaves the old slot array and length untouched; a parse failure is
        // printed and likewise leaves both unchanged.
        if (!TextUtils.isEmpty(slots)) {
            try {
                mSlotArray = new JSONArray(slots);
                // The length comes from the input string, not from the parsed array re-serialized,
                // so whitespace in the input is counted too.
                mSlotLen = slots.getBytes("UTF-8").length;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray getSlotJsonArray() {
        return mSlotArray;
    }

    public void setEventArray(JSONArray evtArray) {
        mEventArray = evtArray;
    }

    public JSONArray getEventArray() {
        return mEventArray;
    }

    public String getBizInfo() {
        return mBizInfo;
    }

    public void setBizInfo(String bizInfo) {
        mBizInfo = bizInfo;
    }

    public JSONObject getBizJson() {
        // Returns null both for empty info and for unparsable JSON; the parse error is printed
        // only in debug mode.
        if (TextUtils.isEmpty(mBizInfo)) {
            return null;
        }
        JSONObject bizObj = null;
        try {
            bizObj = new JSONObject(mBizInfo);
        } catch (JSONException e) {
            if (UBCHelper.isDebug()) {
                e.printStackTrace();
            }
        }
        return bizObj;
    }

    @Override
    public int getDataSize() {
        // Once a positive size is cached, later setter calls no longer change the returned value.
        // A record with nothing set yields 0, which is never cached, so it is recomputed on each
        // call.
        if (mDataSize > 0) {
            return mDataSize;
        }
        // Example: id "123" and content "hello" with nothing else set give 3 + 5 = 8 bytes. JSON
        // content is measured as UTF-8, the other strings with the platform default charset of
        // getBytes().
        int dataSize = 0;
        if (!TextUtils.isEmpty(mId)) {
            dataSize += mId.getBytes().length;
        }
        // Only one content form is counted, matching the single "content" key that the output
        // methods write.
        if (null != mJsonContent) {
            try {
                dataSize += mJsonContent.toString().getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(mContent)) {
            dataSize += mContent.getBytes().length;
        }
        if (!TextUtils.isEmpty(mExpInfo)) {
            dataSize += mExpInfo.getBytes().length;
        }
        // Slot bytes count only when the array is non-empty, the same condition under which "part"
        // is written.
        if (null != mSlotArray && mSlotArray.length() > 0) {
            dataSize += mSlotLen;
        }
        if (!TextUtils.isEmpty(mBizInfo)) {
            dataSize += mBizInfo.getBytes().length;
        }
        mDataSize = dataSize;
        return dataSize;
    }

    @Override
    public void serializeJson(JsonWriter jsonWriter) throws IOException {
        // Writes one JSON object; times are written as decimal strings and "type" is always "1".
        jsonWriter.beginObject();

        jsonWriter.name("id").value(mId);
        jsonWriter.name("starttime").value(Long.toString(mBeginTime));
        jsonWriter.name("endtime").value(Long.toString(mEndTime));
        jsonWriter.name("type").value("1");

        // is real id
        String isRealValue = "0";
        // "isreal" is "1" when the rule manager marks this id as real, else "0".
        if (BehaviorRuleManager.getInstance().isRealId(mId)) {
            isRealValue = "1";
        }
        jsonWriter.name("isreal").value(isRealValue);

        // G流程
        int gFlow = BehaviorRuleManager.getInstance().getGFlow(mId);
        // A gflow of 0 is left out; here it is written as a number, while createJson writes it as
        // a string.
        if (gFlow != 0) {
            jsonWriter.name("gflow").value(gFlow);
        }

        if (null != mJsonContent) {
            jsonWriter.name("content").value(mJsonContent.toString());
        } else if (!TextUtils.isEmpty(mContent)) {
            jsonWriter.name("content").value(mContent);
        }
        if (!TextUtils.isEmpty(mExpInfo)) {
            jsonWriter.name("abtest").value(mExpInfo);
        }

        if (!TextUtils.isEmpty(mCategory)) {
            jsonWriter.name("c").value(mCategory);
        }

        // The slot array is written as a nested JSON value under "part", not as a string.
        if (null != mSlotArray && mSlotArray.length() > 0) {
            jsonWriter.name("part");
            JSONUtil.writeJsonValue(jsonWriter, mSlotArray);
        }

        // 是否需要控制
        if (mControl) {
            jsonWriter.name("of").value("1");
        }

        // idtype 为日志id配置的type
        jsonWriter.name("idtype").value(BehaviorRuleManager.getInstance().getUBCIdType(mId));

        // eventList
        if (null != mEventArray && mEventArray.length() > 0) {
            jsonWriter.name("eventlist");
            jsonWriter.beginArray();
            int len = mEventArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    // Each event becomes an object holding only id, timestamp and content, and an
                    // empty id or content is dropped. A JSONException on one entry skips that
                    // entry while the loop goes on.
                    JSONObject evtObj = (JSONObject) mEventArray.get(i);
                    if (evtObj != null) {
                        jsonWriter.beginObject();
                        if (evtObj.has("id")) {
                            String eid = evtObj.optString("id");
                            if (!TextUtils.isEmpty(eid)) {
                                jsonWriter.name("id").value(eid);
                            }
                        }
                        if (evtObj.has("timestamp")) {
                            long timstamp = evtObj.optLong("timestamp");
                            // optLong gives 0 for a value that is not numeric; the timestamp is
                            // written as a string, so 12345 becomes "12345".
                            jsonWriter.name("timestamp").value(Long.toString(timstamp));
                        }
                        if (evtObj.has("content")) {
                            String content = evtObj.optString("content");
                            if (!TextUtils.isEmpty(content)) {
                                jsonWriter.name("content").value(content);
                            }
                        }
                        jsonWriter.endObject();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonWriter.endArray();
        }

        // biz info
        if (!TextUtils.isEmpty(mBizInfo) && getBizJson() != null) {
            // Reached only when mBizInfo parses; the string is parsed twice, once for the check
            // and once for writing.
            jsonWriter.name("bizInfo");
            JSONUtil.writeJsonValue(jsonWriter, getBizJson());
        }

        jsonWriter.endObject();
    }

    @Override
    public JSONObject createJson() throws JSONException {
        // Builds the same record as serializeJson, but as a JSONObject; unlike there, gflow is a
        // string and eventlist is the raw array.
        JSONObject json = new JSONObject();

        json.put("id", mId);
        json.put("starttime", Long.toString(mBeginTime));
        json.put("endtime", Long.toString(mEndTime));
        json.put("type", "1");

        // is real id
        BehaviorRuleManager behaviorRuleManager = BehaviorRuleManager.getInstance();
        String isRealValue = "0";
        if (behaviorRuleManager.isRealId(mId)) {
            isRealValue = "1";
        }
        json.put("isreal", isRealValue);

        // G流程
        int gFlow = behaviorRuleManager.getGFlow(mId);
        if (gFlow != 0) {
            json.put("gflow", String.valueOf(gFlow));
        }

        if (null != mJsonContent) {
            json.put("content", mJsonContent.toString());
        } else if (!TextUtils.isEmpty(mContent)) {
            json.put("content", mContent);
        }

        if (!TextUtils.isEmpty(mExpInfo)) {
            json.put("abtest", mExpInfo);
        }

        if (!TextUtils.isEmpty(mCategory)) {
            json.put("c", mCategory);
        }

        if (null != mSlotArray && mSlotArray.length() > 0) {
            json.put("part", mSlotArray);
        }

        // 是否需要控制
        if (mControl) {
            json.put("of", "1");
        }

        // idtype 为日志id配置的type
        json.put("idtype", behaviorRuleManager.getUBCIdType(mId));

        // eventList
        if (null != mEventArray && mEventArray.length() > 0) {
            // The event array goes in unfiltered, so entries keep every field and their original
            // value types, including numeric timestamps.
            json.put("eventlist", mEventArray);
        }

        // put biz info
        if (!TextUtils.isEmpty(mBizInfo)) {
            JSONObject bizJson = getBizJson();
            if (bizJson != null) {
                // As in serializeJson, business info that fails to parse is left out silently
                // rather than written as a raw string.
                json.put("bizInfo", bizJson);
            }
        }
        return json;
    }

}
