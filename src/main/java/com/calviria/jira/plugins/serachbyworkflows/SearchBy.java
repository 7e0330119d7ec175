/*
 * Names the four ways a search picks which workflows to scan.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import java.io.Serializable;

public enum SearchBy implements Serializable {
    All,
    Active,
    Inactive,
    Selected
}
