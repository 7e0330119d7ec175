/*
 * Names three kinds of function element, using lower-case constant names.
 */
package com.calviria.jira.plugins.serachbyworkflows.model;

import java.io.Serializable;

public enum FunctionType implements Serializable {
    condition,
    validator,
    function;
}
