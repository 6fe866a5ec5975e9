/*
 * Maps a stored user, looked up and replaced by pin.
 */
package com.jd.redapp.db.dbtable;

import jd.cdyjy.dbutils.db.a.b;
import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.c_2;

// 用户信息表
@h(a = "user_info")
public class TbUserInfo extends c_2 {

    @b(a = "pin")
    public String pin;

    @b(a = "datetime")
    public String datetime;
}
