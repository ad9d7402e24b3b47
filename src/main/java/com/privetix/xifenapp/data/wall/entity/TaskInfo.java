package com.privetix.xifenapp.data.wall.entity;

/** An explore task: what to do and what it earns. */
public class TaskInfo {
    private String title;
    private String desc;
    private String reward;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getReward() {
        return reward;
    }
}
