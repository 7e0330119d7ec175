/*
 * Shared constant lists that name workflow argument keys by how their values are stored, plus the
 * prefixes that mark Base64 values.
 */
package com.calviria.jira.plugins.serachbyworkflows

class Consts {
    public static List<String> argNameForSearchByFiles = ["FIELD_SCRIPT_FILE", "fileSrc"]
    public static List<String> argNameForSearchByBase64 = ["FIELD_CONDITION", "FIELD_ADDITIONAL_SCRIPT", "FIELD_INLINE_SCRIPT", "FIELD_NOTES", "INLINE_SCRIPT"]
    /**
     * FindedArg.init checks these in order and strips the first matching prefix before decoding.
     */
    public static List<String> startKeysForBase64 = ["YCFg", "b64_"]

    public static def mygroovyDatabase = [argName: "SCRIPT_ID", className: "ru.mail.jira.plugins.groovy"]

}
