/*
 * Builds a serializable record of one workflow function argument from a parsed XML arg node. init
 * reads the node's text and decodes it when it starts with a Base64 prefix from Consts or the arg
 * is one of Consts' Base64 args. It then
 * takes the function type from the parent element's tag and the function's class from a nested
 * class.name arg. It gets the enclosing action's name and id by walking up the tree. Equality and
 * hashing cover the action, function and value but not argName, so args that differ only in name
 * compare equal.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import com.calviria.jira.plugins.serachbyworkflows.Consts
import com.calviria.jira.plugins.serachbyworkflows.model.FunctionType
import com.calviria.jira.plugins.serachbyworkflows.utils.Base64Utils

import groovy.util.slurpersupport.GPathResult

class FindedArg implements Serializable {
    String actionId
    String actionName

    FunctionType functionType
    String functionName

    String argName
    String argValue

    /**
     * Writes the fields explicitly after the default data, so readObject must read them back in
     * exactly this order.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject()
        oos.writeObject(this.actionId)
        oos.writeObject(this.actionName)
        oos.writeObject(this.functionType)
        oos.writeObject(this.functionName)
        oos.writeObject(this.argName)
        oos.writeObject(this.argValue)
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject()
        this.actionId = (String) ois.readObject()
        this.actionName = (String) ois.readObject()
        this.functionType = (FunctionType) ois.readObject()
        this.functionName = (String) ois.readObject()
        this.argName = (String) ois.readObject()
        this.argValue = (String) ois.readObject()
    }

    FindedArg init(GPathResult arg){
        argName = arg.attributes().get("name")
        this.argValue = arg.text()
        def startWithBase64Key = Consts.startKeysForBase64.find { argValue.startsWith(it) }
        // only the leading prefix is removed before the rest is decoded
        if (startWithBase64Key) this.argValue = Base64Utils.decode(argValue.substring(startWithBase64Key.length()))
        // Base64 args without a prefix are decoded too, as PluginSearcher searches them.
        else if (argName in Consts.argNameForSearchByBase64) this.argValue = Base64Utils.decode(argValue)
        GPathResult parent = arg.parent()
        // valueOf throws IllegalArgumentException if the parent tag is not the exact name of a
        // FunctionType constant.
        functionType = FunctionType.valueOf(parent.name())

        // Stays null when no arg named class.name exists anywhere under the parent.
        functionName = parent.depthFirst()
                .find{ node -> node.name() == "arg" && node.attributes().get("name") == "class.name" }?.text()

        GPathResult action = findParentNodeByName(arg, "action")
        if (action) {
            actionName = action.attributes().get("name")
            actionId   = action.attributes().get("id")
        }

        return this
    }

    private static GPathResult findParentNodeByName(GPathResult node, String nodeName) {
        if (node == null) return null
        if (node.parent() == null) return null
        // Stops the recursion when parent() returns the node itself, which would otherwise loop
        // without end.
        if (node.parent().equals(node) && node.parent().name().equals(node.name())) {
            //something wrong parsing xml
            return null
        }
        if (node.parent().name() == nodeName)
            return node.parent()
        else return findParentNodeByName(node.parent(), nodeName)
    }

    @Override
    boolean equals(o) {
        if (this.is(o)) return true
        if (getClass() != o.class) return false

        FindedArg arg = (FindedArg) o

        if (actionId != arg.actionId) return false
        if (actionName != arg.actionName) return false
        if (argValue != arg.argValue) return false
        if (functionName != arg.functionName) return false
        if (functionType != arg.functionType) return false

        return true
    }

    @Override
    int hashCode() {
        int result = (actionId != null ? actionId.hashCode() : 0)
        result = 31 * result + (actionName != null ? actionName.hashCode() : 0)
        result = 31 * result + (functionType != null ? functionType.hashCode() : 0)
        result = 31 * result + (functionName != null ? functionName.hashCode() : 0)
        result = 31 * result + (argValue != null ? argValue.hashCode() : 0)
        return result
    }
}
