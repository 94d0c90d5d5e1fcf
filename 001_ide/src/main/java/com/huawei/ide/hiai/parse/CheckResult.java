/*
 * Holds the outcome of checking one operator: its type and name, whether it is supported, whether
 * its constraints hold, any constraint error messages, an optimization suggestion and a result
 * category. Every field is read and written through plain getters and setters with no validation.
 */
package com.huawei.ide.hiai.parse;

import java.util.ArrayList;
import java.util.List;

public class CheckResult {

    private String opsType;
    private String opName;
    private boolean opsSupported;
    private boolean constraint;
    /**
     * Starts as an empty list rather than null, and the getter returns this same list, so callers
     * can append messages to it directly.
     */
    private List<String> constraintError = new ArrayList<>();
    private String optimizationSuggestion;
    private OpCheckResultType checkedResultType;

    /**
     * A new result starts as a pass (SUCCESS, supported, constraints met), so a checker only needs
     * to change fields when something fails.
     */
    public CheckResult() {
        checkedResultType = OpCheckResultType.SUCCESS;
        opsSupported = true;
        constraint = true;
    }

    public String getOpsType() {
        return opsType;
    }

    public void setOpsType(String opsType) {
        this.opsType = opsType;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public boolean isOpsSupported() {
        return opsSupported;
    }

    public void setOpsSupported(boolean opsSupported) {
        this.opsSupported = opsSupported;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public List<String> getConstraintError() {
        return constraintError;
    }

    public void setConstraintError(List<String> constraintError) {
        this.constraintError = constraintError;
    }

    public String getOptimizationSuggestion() {
        return optimizationSuggestion;
    }

    public void setOptimizationSuggestion(String optimizationSuggestion) {
        this.optimizationSuggestion = optimizationSuggestion;
    }

    public OpCheckResultType getCheckedResultType() {
        return checkedResultType;
    }

    public void setCheckedResultType(OpCheckResultType checkedResultType) {
        this.checkedResultType = checkedResultType;
    }
}
