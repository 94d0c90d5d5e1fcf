package com.huawei.ide.hiai.parse;

/**
 * Op check result enum type
 */

public enum OpCheckResultType {
    SUCCESS,  // 校验通过
    CONSTRAINT, // 不满足约束条件
    NOTSUPPORT, // 算子不支持
    USERDEFINE, // 未定义op
    UNEXPECTED, // 校验时抛出异常
    OTHERS
}
