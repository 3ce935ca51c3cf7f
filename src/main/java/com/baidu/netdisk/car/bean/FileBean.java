/*
 * Models a file list response that Gson parses: top-level error and request fields plus a list of
 * ListDTO entries, each holding one entry's metadata. Each @SerializedName ties a snake_case JSON
 * key to a camelCase field, and Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FileBean implements Serializable {

    /**
     * Boxed Integer and Long fields stay null when a key is absent, so callers must check for null
     * before unboxing.
     */
    @SerializedName("errno")
    private Integer errno;
    @SerializedName("guid_info")
    private String guidInfo;
    @SerializedName("request_id")
    private Long requestId;
    @SerializedName("guid")
    private Integer guid;
    @SerializedName("list")
    private List<ListDTO> list;

    @Data
    public static class ListDTO implements Serializable {

        @SerializedName("tkbind_id")
        private Integer tkbindId;
        /**
         * server_mtime, local_mtime and size are strings, unlike the integer ctime and atime
         * fields, so arithmetic on them needs an explicit parse first.
         */
        @SerializedName("server_mtime")
        private String serverMtime;
        @SerializedName("category")
        private Integer category;
        @SerializedName("real_category")
        private String realCategory;
        @SerializedName("isdir")
        private Integer isdir;
        @SerializedName("unlist")
        private Integer unlist;
        @SerializedName("oper_id")
        private Integer operId;
        @SerializedName("server_atime")
        private Integer serverAtime;
        @SerializedName("server_ctime")
        private Integer serverCtime;
        @SerializedName("wpfile")
        private Integer wpfile;
        @SerializedName("server_filename")
        private String serverFilename;
        @SerializedName("local_mtime")
        private String localMtime;
        @SerializedName("size")
        private String size;
        @SerializedName("share")
        private Integer share;
        @SerializedName("path")
        private String path;
        @SerializedName("local_ctime")
        private Integer localCtime;
        @SerializedName("pl")
        private Integer pl;
        /**
         * fs_id is a Long, so identifiers above the Integer range still fit.
         */
        @SerializedName("fs_id")
        private Long fsId;
        @SerializedName("md5")
        private String md5;
    }
}
