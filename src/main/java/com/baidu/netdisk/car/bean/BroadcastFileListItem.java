/*
 * Lombok-generated, Serializable data bean for one broadcast file entry; apart from the long
 * broadcast_file_mtime, every field is a String, so numeric values such as size or fs_id need
 * parsing before arithmetic.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BroadcastFileListItem implements Serializable {

    private long broadcast_file_mtime;
    private String category ;
    private String fs_id ;
    private String isdir ;
    private String local_ctime ;
    private String local_mtime ;
    private String md5 ;
    private String oper_id ;
    private String path ;
    private String privacy ;
    private String server_atime ;
    private String server_ctime ;
    private String server_filename ;
    private String server_mtime ;
    private String share ;
    private String size ;
    private String tkbind_id ;
    private String videotag ;
    private String wpfile ;

}
