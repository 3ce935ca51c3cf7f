/*
 * Holds one parsed response: a status code, a more-results value and a page of file entries. Gson
 * fills each field from the JSON key named in its @SerializedName, and Lombok's @Data generates
 * the accessors, equals, hashCode and toString. The nested ListDTO describes one file entry. Both
 * classes implement Serializable so a parsed result can go through Java serialization.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the broadcast file list request.
 */
@Data
public class BroadcastFileListResult implements Serializable {

    /**
     * Boxed rather than primitive, so a response that lacks this key leaves it null instead of
     * zero; check for null before unboxing.
     */
    @SerializedName(value = "errno")
    private Integer errno;

    @SerializedName(value = "has_more")
    private Integer hasMore;

    @SerializedName(value = "newno")
    private String newno;

    @SerializedName(value = "request_id")
    private Long requestId;

    @SerializedName(value = "show_msg")
    private String showMsg;

    /**
     * Null when the response has no list key, so check it before iterating.
     */
    @SerializedName(value = "list")
    private List<ListDTO> list;


    @Data
    public static class ListDTO implements Serializable{
        /**
         * The only numeric field of an entry. Every other attribute, sizes and times included, is
         * kept as a String, so callers must parse those before comparing them or doing arithmetic.
         */
        @SerializedName(value = "broadcast_file_mtime")
        private Integer broadcastFileMtime;
        @SerializedName(value = "category")
        private String category;
        @SerializedName(value = "fs_id")
        private String fsId;
        @SerializedName(value = "isdir")
        private String isdir;
        @SerializedName(value = "local_ctime")
        private String localCtime;
        @SerializedName(value = "local_mtime")
        private String localMtime;
        @SerializedName(value = "md5")
        private String md5;
        @SerializedName(value = "oper_id")
        private String operId;
        @SerializedName(value = "owner_id")
        private String ownerId;
        @SerializedName(value = "owner_type")
        private String ownerType;
        @SerializedName(value = "path")
        private String path;
        @SerializedName(value = "privacy")
        private String privacy;
        @SerializedName(value = "real_category")
        private String realCategory;
        @SerializedName(value = "server_atime")
        private String serverAtime;
        @SerializedName(value = "server_ctime")
        private String serverCtime;
        @SerializedName(value = "server_filename")
        private String serverFilename;
        @SerializedName(value = "server_mtime")
        private String serverMtime;
        @SerializedName(value = "share")
        private String share;
        @SerializedName(value = "size")
        private String size;
        @SerializedName(value = "tkbind_id")
        private String tkbindId;
        @SerializedName(value = "videotag")
        private String videotag;
        @SerializedName(value = "wpfile")
        private String wpfile;
    }
}
