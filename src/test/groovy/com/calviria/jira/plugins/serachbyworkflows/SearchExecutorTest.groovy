/*
 * Checks the workflow search end to end: each test starts searchByWorkflows on an executor over
 * the workflow files in src/test/resources/workflows, waits for its background task, then reads
 * the finished result from the cache under the returned task id. A one-time setup fills the
 * scripting add-on's script table so that arguments pointing at the database can match. The tests
 * cover which workflows each scope takes, case handling, the kinds of argument searched and the
 * shape of the result, including a workflow whose error is kept.
 */
package com.calviria.jira.plugins.serachbyworkflows

import com.atlassian.cache.CacheManager
import com.atlassian.jira.ofbiz.DefaultOfBizConnectionFactory
import com.atlassian.jira.workflow.WorkflowManager
import com.calviria.jira.plugins.serachbyworkflows.model.SearchByWorkflowResult
import com.calviria.jira.plugins.serachbyworkflows.model.Workflow
import groovy.sql.Sql
import org.junit.BeforeClass
import org.junit.Test

import static org.junit.Assert.*

class SearchExecutorTest {
    // A relative path, so the tests must run with the project root as the working directory.
    static final File WORKFLOWS = new File('src/test/resources/workflows')

    final CacheManager cacheManager = new CacheManager()
    // Only 'Main' counts as active, which is why Active gives just Main and Inactive gives the
    // rest; the executor writes its results into the cacheManager above.
    final SearchExecutor executor = new SearchExecutor(new WorkflowManager(WORKFLOWS, 'Main'), cacheManager)

    @BeforeClass
    static void scriptTable() {
        // the table of the scripting add-on that SCRIPT_ID args point at
        Sql sql = new Sql(DefaultOfBizConnectionFactory.instance.connection)
        // IF NOT EXISTS and MERGE keyed on ID let this setup run again on a database that kept the
        // table, without failing on the table or on a duplicate id.
        sql.execute('CREATE TABLE IF NOT EXISTS AO_2FC5DA_SCRIPT (ID INT PRIMARY KEY, SCRIPT_BODY VARCHAR)')
        sql.execute('MERGE INTO AO_2FC5DA_SCRIPT VALUES (7, ?)', ['return "needle from the database"'])
        // id 8 has no row (a deleted script), id 9 has no body
        sql.execute('MERGE INTO AO_2FC5DA_SCRIPT VALUES (9, NULL)')
        sql.close()
    }

    /** Runs a search and waits for the executor's single thread to finish it. */
    SearchByWorkflowResult search(String text, boolean ignoreCase, SearchBy searchBy, List<String> selected = []) {
        String taskId = executor.searchByWorkflows(text, ignoreCase, searchBy, selected)
        // Because the executor has a single thread, this empty task runs only after the search
        // task, so get() returns once the result is in the cache.
        executor.executorService.submit({} as Runnable).get()
        cacheManager.getCache(SearchExecutor.name).get(taskId)
    }

    // Gives null when the workflow had no hit and so is not in the result.
    Workflow workflow(SearchByWorkflowResult result, String name) {
        result.result.find { it.name == name }
    }

    @Test
    void scopesPickTheirWorkflows() {
        // The 'Empty' workflow never appears, so a workflow with no match is left out of the
        // result.
        assertEquals(['Broken', 'Main', 'Other'], search('needle', false, SearchBy.All).result*.name)
        assertEquals(['Main'], search('needle', false, SearchBy.Active).result*.name)
        assertEquals(['Broken', 'Other'], search('needle', false, SearchBy.Inactive).result*.name)
        // The name 'Unknown' matches no workflow and is skipped without an error.
        assertEquals(['Other'], search('needle', false, SearchBy.Selected, ['Other', 'Unknown']).result*.name)
    }

    @Test
    void ignoreCaseFindsOtherCaseInTextAndAttributes() {
        Workflow exact = workflow(search('needle', false, SearchBy.Active), 'Main')
        assertEquals(['Start'], exact.actions*.name)
        assertTrue(exact.rowData*.argName.contains('needle.key'))
        Workflow ignoringCase = workflow(search('NEEDLE', true, SearchBy.Active), 'Main')
        assertEquals(['Create', 'Start'], ignoringCase.actions*.name)
        // The reported value keeps its own case; only the comparison ignores it.
        assertEquals('com.example.NEEDLE', ignoringCase.actions[0].functions[0].args[0].value)
    }

    @Test
    void base64FileAndDatabaseArgsAreSearched() {
        // Other also holds a missing script file, a deleted script and a script with no body: no match, no error
        SearchByWorkflowResult result = search('needle', false, SearchBy.All)
        // Arguments are keyed by name, so if both workflows had an argument with the same name,
        // Main's value would win.
        def args = (workflow(result, 'Other').actions*.functions.flatten()*.args.flatten() +
                workflow(result, 'Main').actions*.functions.flatten()*.args.flatten()).collectEntries { [it.name, it.value] }
        // The value shown is the decoded text, not the stored encoded form.
        assertEquals('needle with b64_', args.FIELD_INLINE_SCRIPT)
        assertEquals('needle without prefix', args.INLINE_SCRIPT)
        assertEquals('needle in a condition', args.FIELD_CONDITION)
        // The hit comes from script row 7's body, yet the value reported stays the id.
        assertEquals('7', args.SCRIPT_ID)
        // Likewise the match is in the file's contents, and the value stays the path.
        assertEquals('src/test/resources/scripts/check.groovy', args.FIELD_SCRIPT_FILE)
        assertNull(workflow(search('not there', false, SearchBy.Selected, ['Other']), 'Other'))
    }

    @Test
    void resultHoldsEachActionOnceAndKeepsErrors() {
        SearchByWorkflowResult result = search('needle', false, SearchBy.All)
        assertEquals(100, result.percent)
        assertEquals('needle', result.searchText)
        Workflow main = workflow(result, 'Main')
        assertEquals(1, main.actions.size())
        assertEquals('11', main.actions[0].id)
        // Conditions and functions are listed together in one list, each tagged with its type.
        assertEquals(['condition', 'function', 'function'], main.actions[0].functions*.type*.name())
        assertEquals(3, main.allCountChild)
        assertEquals(3, main.rowData.size())
        // Only matching arguments are kept, so all three rows are marked as found.
        assertTrue(main.actions[0].functions*.args.flatten().every { it.isFinded })
        Workflow broken = workflow(result, 'Broken')
        // The error text is also the failure message, so a failing run shows what the error said.
        assertTrue(broken.error, broken.error.contains('register'))
        assertTrue(broken.actions.isEmpty())
    }
}
