package com.jd.redapp.cache;

import java.io.Serializable;

/**
 * Extends Serializable, so every implementation's fields must be serializable too.
 */
public interface Cache extends Serializable {

    String getKey();

    /**
     * @return 毫秒时间戳.
     */
    long getExpireAt();

    /**
     * @return 毫秒时间戳.
     */
    long getCreatedAt();

    /**
     * @return 缓存正文.
     */
    String getContent();

    /**
     * @return 正文长度.
     */
    long getLength();

}
