/*
 * A greenDAO entity for one lap. The parent's to-many relation joins on stopWatchBeanId, while the
 * @Transient stopWatchBean reference is never stored.
 */
package com.jalvonex.universaltools.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 秒表的一圈：第几圈、本圈用时、总用时
 */
@Entity
public class StopWatchInfoBean {
    @Id
    public Long id;
    public Long stopWatchBeanId;
    @Transient
    public StopWatchBean stopWatchBean;
    public int timeCount;
    public String circleNumberTime;
    public String totalTime;
}
