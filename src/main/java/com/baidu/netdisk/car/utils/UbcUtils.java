/*
 * Reports analytics events and timed flows through the UBCManager service looked up from
 * ServiceManager on every call. send builds one JSON payload from fixed "from" and "source"
 * values, the caller's type and name, and an optional Ext block, then reports it under event id
 * "4883". beginFlow and Flowend form a pair keyed by the strings "WpTime", "AudioTime",
 * "VideoTime" and "PhotoTime". beginFlow stores the returned Flow in one of four static fields,
 * and Flowend attaches a value to that stored flow, ends it and clears the field. Because the
 * handles are static, only one open flow per type is tracked at a time.
 */
package com.baidu.netdisk.car.utils;

import android.util.Log;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UbcUtils {


    /**
     * Written under both the "from" and "source" keys in every payload that send and Flowend
     * build.
     */
    private static String FROM = "yingxin";
    /**
     * Flow id passed to every beginFlow call, so all four timed flows share it and are told apart
     * only by the "value" field that Flowend sets.
     */
    private static String flowid = "4967";


    /**
     * Open flow handles, one per timed type. beginFlow sets them and Flowend resets them to null,
     * so a second beginFlow for the same type replaces the stored handle.
     */
    public static Flow appflow;
    public static Flow audioflow;
    public static Flow videoflow;
    public static Flow photoflow;
    public static String CLK = "clk";
    public static String DISPLAY = "display";

    /**
     * 打点事件
     */
    public static void send(String type, String name, Ext ext) {
        // If any put throws JSONException, control jumps to the catch before onEvent, so nothing
        // is reported for that call.
        JSONObject yingxin4883Event;
        try {
            //ext合并到此即可
            UBCManager mManager = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
            // For example, send("clk", "WPClk", null) builds
            // {"from":"yingxin","type":"clk","source":"yingxin","value":"WPClk"}.
            yingxin4883Event = new JSONObject();
            yingxin4883Event.put("from", FROM); //product
            yingxin4883Event.put("type", type); //事件type
            yingxin4883Event.put("source", FROM); //执行者
            yingxin4883Event.put("value", name); //自定义字段
            // A null ext leaves out the "ext" key entirely. Inside the block, Android's
            // JSONObject.put with a null value removes the key, so any Ext field left null is
            // absent from the nested object.
            if (ext != null) {
                JSONObject extJson = new JSONObject();
                extJson.put("ASpeedDetail", ext.ASpeedDetail);
                extJson.put("VSpeedDetail", ext.VSpeedDetail);
                extJson.put("VPixelDetail", ext.VPixelDetail);
                extJson.put("AudioName", ext.AudioName);
                extJson.put("VideoName", ext.VideoName);
                yingxin4883Event.put("ext",extJson);
            }
            // The same event id is used whatever the type argument is, so the payload's "type" and
            // "value" fields are what separate events.
            mManager.onEvent("4883", yingxin4883Event);
            // Logging happens only after onEvent returns, so a logged payload is one that was
            // handed to the manager.
            Log.e("UBC打点数据：", yingxin4883Event.toString());
            } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始时长流程
     */
    public static void beginFlow(String type) {
        // Switching on a String throws NullPointerException when type is null. Any string other
        // than the four flow types falls through to default and starts nothing.
        UBCManager mManager = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        switch (type) {
            case "WpTime":
                appflow = mManager.beginFlow(flowid);
                break;
            case "AudioTime":
                audioflow = mManager.beginFlow(flowid);
                break;
            case "VideoTime":
                videoflow = mManager.beginFlow(flowid);
                break;
            case "PhotoTime":
                photoflow = mManager.beginFlow(flowid);
                break;
            default:
                break;
        }
    }

    /**
     * 结束时长流程并上报
     */
    public static void Flowend(String type) {
        JSONObject json;
        try {
                // The payload carries no "type" key. Its "value" is the flow type string, which is
                // what tells the shared flow id apart per type.
                UBCManager mManager = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
                json = new JSONObject();
                json.put("from", FROM); //product
                json.put("source", FROM); //执行者
                json.put("value", type); //自定义字段

            // The JSON is built before the switch, so an unknown type still builds it and then
            // reaches default, where nothing is ended.
            switch (type) {
                case "WpTime":
                    // The value and duration are attached while the flow is still open, and only
                    // then is the flow ended.
                    mManager.flowSetValueWithDuration(appflow, json.toString());
                    mManager.flowEnd(appflow);
                    // Clearing the field marks that no flow of this type is open, so the next
                    // beginFlow("WpTime") starts a fresh one.
                    appflow = null;
                    break;
                case "AudioTime":
                    mManager.flowSetValueWithDuration(audioflow, json.toString());
                    mManager.flowEnd(audioflow);
                    audioflow = null;
                    break;
                case "VideoTime":
                    mManager.flowSetValueWithDuration(videoflow, json.toString());
                    mManager.flowEnd(videoflow);
                    videoflow = null;
                    break;
                case "PhotoTime":
                    mManager.flowSetValueWithDuration(photoflow, json.toString());
                    mManager.flowEnd(photoflow);
                    photoflow = null;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type指定
     */
    public enum TYPE {
        /**
         * 物料点击
         */
        WPClk("WPClk"),
        /**
         * 物料介绍
         */
        WPIntroduce("WPIntroduce"),
        /**
         * 物料展示
         */
        WPDisplay("WPDisplay"),
        /**
         * 首页点击
         */
        TopHomeClk("TopHomeClk"),
        /**
         * 单个音频
         */
        TopAudio("TopAudio"),
        /**
         * 单个视频
         */
        TopVideo("TopVideo"),
        /**
         * 单个图片
         */
        TopPic("TopPic"),
        /**
         * 搜索
         */
        TopSearch("TopSearch"),
        //--搜索页
        /**
         * 搜索点击
         */
        SearchSear("SearchSear"),
        /**
         * 搜索结果
         */
        SearchResult("SearchResult"),
        /**
         * 无结果
         */
        SearchNull("SearchNull"),
        //--搜索页
        /**
         * 搜一搜分享文件名
         */
        FileName("FileName"),
        /**
         * 搜一搜分享文件大大小
         */
        FileSize("FileSize"),
        /**
         * 搜一搜分享文件时长
         */
        FileTime("FileTime"),
        //--搜一搜弹窗
        /**
         * 我的/更多
         */
        TopMy("TopMy"),
        /**
         * 一键屏蔽
         */
        TopShield("TopShield"),
        //--捞取素材
        /**
         * 退出应用
         */
        MyExit("MyExit"),
        /**
         * 退出确定
         */
        MyExitSure("MyExitSure"),
        //--更多
        /**
         * 资源正在捞取中
         */
        HomeLoading("HomeLoading"),
        /**
         * 资源捞取失败
         */
        HomeFail("HomeFail"),
        //--捞取素材弹窗
        /**
         * 所有音频列表
         */
        AudioMy("AudioMy"),
        /**
         * 所有音频列表内容点击
         */
        AudioMyClk("AudioMyClk"),
        /**
         * 完全没有触发载入
         */
        MyNull("MyNull"),
        //--所有音频列表
        /**
         * 全部播放（语音）
         */
        AudioAll("AudioAll"),
        /**
         * 自动全部播放（结束）
         */
        AudioPlayAll("AudioPlayAll"),
        /**
         * 自动播放列表
         */
        AudioMusci("AudioMusci"),
        /**
         * 播放控件显示
         */
        PlayBarDispaly("PlayBarDispaly"),
        /**
         * 播放列表点击展开（隐藏）
         */
        PlayListClk("PlayListClk"),
        /**
         * 切集
         */
        PlayChange("PlayChange"),
        /**
         * 播放时长（时分秒）
         */
        PlayBegin("PlayBegin"),
        /**
         * 叉叉纯图关闭
         */
        PlayClose("PlayClose"),
        //--搜索页
        /**
         * 精简参数查看原图
         */
        AudioDisp("AudioDisp"),
        /**
         * 倍速
         */
        AudioSpeed("AudioSpeed"),
        /**
         * 随机播放
         */
        AudioRandom("AudioRandom"),
        /**
         * 循环播放
         */
        AudioCircle("AudioCircle"),
        /**
         * 单曲循环
         */
        AudioOne("AudioOne"),
        /**
         * 音频列表
         */
        AudioList("AudioList"),
        /**
         * 音频切集
         */
        AudioChange("AudioChange"),
        /**
         * 音频播放时长（秒）
         */
        AudioBegin("AudioBegin"),
        //--音频播放页
        /**
         * 播放前确定
         */
        VideoSure("VideoSure"),
        /**
         * 精简参数查看原图
         */
        VideoDisplay("VideoDisplay"),
        /**
         * 视频播放时长（秒）
         */
        VideoBegin("VideoBegin"),
        /**
         * 视频切换
         */
        VideoChange("VideoChange"),
        /**
         * 倍速
         */
        VideoSpeed("VideoSpeed"),
        /**
         * 像素
         */
        VideoPixel("VideoPixel"),
        /**
         * 视频列表
         */
        VideoList("VideoList"),
        /**
         * 视频播放进度（秒）
         */
        VideoProgerss("VideoProgerss"),
        //--视频播放界面
        /**
         * 视频是否转语音
         */
        VideToAudio("VideToAudio"),
        //--播放按钮
        /**
         * 首页批量播放开启关闭
         */
        PlayALL("PlayALL"),
        /**
         * 播放集数
         */
        PlayPic("PlayPic"),
        /**
         * 播放时自动弹出内容
         */
        PlayAuto("PlayAuto"),
        //--播放素材详情
        /**
         * 首页语音控制
         */
        homevoice("homevoice"),
        /**
         * 搜索页语音监听状态弹窗
         */
        searchvoicelisten("searchvoicelisten"),
        //--语音控制
        /**
         * 所有付费弹窗展示
         */
        PayDisplay("PayDisplay"),
        /**
         * 所有付费成功
         */
        PaySussess("PaySussess"),
        //--付费
        /**
         * 物料唤醒
         */
        WPArouse("WPArouse"),
        /**
         * 首页入口模块展示
         */
        TopHomeDisp("TopHomeDisp"),
        //--首页
        /**
         * 物料播放时长
         */
        WpTime("WpTime"),
        //--物料
        /**
         * 音频播放时长
         */
        AudioTime("AudioTime"),
        //--音频播放页
        /**
         * 视频播放时长
         */
        VideoTime("VideoTime"),
        //--视频播放页
        /**
         * 图片播放时长
         */
        PhotoTime("PhotoTime");
        //--图片播放页

        private String type;

        /**
         * Each constant passes a string identical to its own name. For example,
         * TYPE.AudioTime.getType() returns "AudioTime", which is the key beginFlow and Flowend
         * match for the audio flow.
         */
        TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * yingxin ext字段
     */

    public static class Ext {
        /**
         * These fields are private, but send reads them directly because Ext is nested in this
         * class. Each one is copied into the "ext" object under a key of the same name.
         */
        private String ASpeedDetail;
        private String VSpeedDetail;
        private String VPixelDetail;
        private String AudioName;
        private String VideoName;
        /**
         * Arguments are taken in field order. Passing null for any of them leaves that key out of
         * the "ext" JSON built by send.
         */
        public Ext(String ASpeedDetail,String VSpeedDetail,
                          String VPixelDetail,String AudioName, String VideoName ) {
            this.ASpeedDetail = ASpeedDetail;
            this.VSpeedDetail = VSpeedDetail;
            this.VPixelDetail = VPixelDetail;
            this.AudioName = AudioName;
            this.VideoName = VideoName;
        }
    }

}
