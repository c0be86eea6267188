/*
 * Lifecycle states of a task job, each with a numeric code and a display name.
 */
package com.evdaro.executor.support.task;

import com.evdaro.framework.core.common.pojo.enums.CodeEnum;
import com.evdaro.framework.core.common.pojo.enums.NameEnum;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * 任务执行状态
 */
public enum TaskStatus implements CodeEnum<TaskStatus>, NameEnum<TaskStatus> {

    NEW(0, "未执行"),
    DOING(1, "执行中"),
    SUCCESS(2, "成功"),
    FAIL(3, "失败"),
    PART_FAIL(4, "部分失败");


    private final int code;

    private final String name;

    TaskStatus(int code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Looks up a status by its numeric code; for example, 4 gives PART_FAIL, and a null or unknown
     * code gives an empty Optional. The codes are distinct, so the parallel findAny still returns
     * one fixed match.
     */
    public static Optional<TaskStatus> getByCode(Integer code) {
        return Stream.of(TaskStatus.values()).parallel().filter(s -> Objects.equals(code, s.code)).findAny();
    }

}
