/*
 * Immutable pair of a feedback type's display title and its integer code, both set once in the
 * constructor.
 */
package com.zenrotor.user.feedback;

/**
 * 反馈类型
 */
public class TypeFeedbackResult {
    private final String title;
    private final int type;

    public TypeFeedbackResult(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
