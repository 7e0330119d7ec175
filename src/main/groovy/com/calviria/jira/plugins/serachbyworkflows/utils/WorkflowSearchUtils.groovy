/*
 * Builds a Workflow model from flat search hits. An exception yields a workflow carrying only the
 * name and the error, and no hits yield null. Otherwise each hit becomes a marked argument inside
 * its own function, attached to an action matched by equality.
 */
package com.calviria.jira.plugins.serachbyworkflows.utils

import com.calviria.jira.plugins.serachbyworkflows.model.Action
import com.calviria.jira.plugins.serachbyworkflows.model.Arg
import com.calviria.jira.plugins.serachbyworkflows.model.Function
import com.calviria.jira.plugins.serachbyworkflows.model.Workflow
import com.calviria.jira.plugins.serachbyworkflows.searcher.FindedArg

class WorkflowSearchUtils {
    static Workflow convertSearchResultToWorkflow(List<FindedArg> findedArgs, String workflowName, Exception e) {
        // The error takes precedence, so any hits passed along with it are ignored.
        if (e != null) {
            Workflow workflow = new Workflow()
            workflow.name = workflowName
            workflow.error = e.toString()
            return workflow
        }
        // By Groovy truth, both a null list and an empty list return null.
        if (!findedArgs) {
            return null
        }
        Workflow workflow = new Workflow()
        workflow.name = workflowName
        for (FindedArg arg in findedArgs) {
            Arg fArg = new Arg(name: arg.argName, value: arg.argValue, isFinded: true)
            // A fresh Function is created per hit, so two hits with the same function type stay as
            // separate functions.
            Function function = new Function(type: arg.functionType)
            function.args << fArg
            Action action = new Action(id: arg.getActionId(), name: arg.getActionName())
            // reuse an equal action already collected on the workflow, if any
            Action found = workflow.actions.find { it == action } ?: action
            found.functions << function
            if (!found.is(action)) continue
            workflow.actions << found
        }
        // The raw hits are kept alongside the built action tree.
        workflow.rowData = findedArgs
        return workflow
    }
}
