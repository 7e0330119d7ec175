/*
 * Decides whether a workflow XML element named "arg" contains the search text by checking three
 * sources in turn: a file whose path is the element's text, the element's text decoded from
 * Base64, and a script body read from the database by numeric id. Each source first matches the
 * element's name attribute against lists in Consts. With ignoreCase set, both sides are lowercased
 * before the substring test.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import com.calviria.jira.plugins.serachbyworkflows.Consts
import com.calviria.jira.plugins.serachbyworkflows.utils.Base64Utils
import groovy.util.slurpersupport.GPathResult

public class PluginSearcher {
    public boolean find(GPathResult arg, String text, boolean ignoreCase) {
        if (!(arg.name() in ["arg"])) return false
        // Evaluation stops at the first source that matches, so the file is read before any
        // decoding and the SQL query runs last.
        return findByFile(arg, text, ignoreCase) || findByBase64(arg, text, ignoreCase) || findByDatabase(arg, text, ignoreCase)
    }

    public boolean findByDatabase(GPathResult arg, String text, boolean ignoreCase) {
        return findByMyGroovy(arg, text, ignoreCase)
    }

    public boolean findByMyGroovy(GPathResult arg, String text, boolean ignoreCase) {
        if (!isMyGroovyFunctionFromDataBase(arg)) return false
        String id = arg.text()
        if (!id) return false
        // Only all-digit ids such as "42" get past this check, because the id is interpolated
        // straight into the query text.
        if (!(id ==~ /\d+/)) return false
        String scriptBody = new SQL().select("SELECT SCRIPT_BODY FROM AO_2FC5DA_SCRIPT WHERE ID = $id")?.getAt(0)?.SCRIPT_BODY?.toString()
        if (ignoreCase) {
            // If there is no row or no body, the safe-call chain yields null, which becomes false
            // as the boolean result.
            return scriptBody?.toLowerCase()?.contains(text.toLowerCase())
        }
        return scriptBody?.contains(text)
    }

    public boolean isMyGroovyFunctionFromDataBase(GPathResult arg) {
        if (!Consts.mygroovyDatabase.argName.equals(arg.attributes()?.name)) return false
        // the sibling "class.name" arg must point to the script class
        if (!arg.parent().'*'.find { "class.name".equals(it.attributes()?.name) }?.text()?.startsWith(Consts.mygroovyDatabase.className)) return false
        return true
    }

    public boolean findByBase64(GPathResult arg, String text, boolean ignoreCase) {
        if (!Consts.argNameForSearchByBase64.find { argName ->
            argName.equals(arg.attributes()?.name)
        }) return false
        String base64String = arg.text()
        if (!base64String) return false
        String startBase64key = Consts.startKeysForBase64.find { key -> base64String.startsWith(key) }
        if (startBase64key) {
            // only the leading prefix is removed: the payload may hold the same characters
            base64String = base64String.substring(startBase64key.length())
        }
        String decoded = Base64Utils.decode(base64String)
        // A null or empty decode result counts as no match.
        if (!decoded) return false
        if (ignoreCase) {
            return decoded.toLowerCase().contains(text.toLowerCase())
        }
        return decoded.contains(text)
    }

    /**
     * Searches the contents of the file whose path is the text of the arg.
     */
    public boolean findByFile(GPathResult arg, String text, boolean ignoreCase) {
        if (!Consts.argNameForSearchByFiles.find { argName ->
            argName.equals(arg.attributes()?.name)
        }) return false
        String path = arg.text()
        // When the element's text is empty, no file is opened.
        if (!path) return false
        // a file that is missing, or a relative path that does not resolve, is no match
        if (!new File(path).isFile()) return false
        if (ignoreCase) {
            return new File(path)?.text?.toLowerCase()?.contains(text.toLowerCase())
        }
        return new File(path)?.text?.contains(text)
    }
}
