/*
 * Drives the plug-in's web actions and REST resource over real HTTP against an example host
 * started once on a free port. The helper call sends GET or POST with optional Basic authorization
 * and returns the status and body, and search runs searches straight on the host's executor to
 * fill the results page. No licence is installed, so every path that checks the licence ends in
 * the REQUIRED message.
 */
package com.calviria.jira.plugins.serachbyworkflows

import examplehost.ExampleHost
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

import static org.junit.Assert.*

/** The web and REST jobs over HTTP, as the example host joins the plug-in's components. */
class WebJobsTest {
    static final ResourceBundle BUNDLE = ResourceBundle.getBundle('searchbyworkflows')
    static final String REQUIRED = BUNDLE.getString('com.calviria.jira.plugins.searchbyworkflow.license.error.REQUIRED')
    static ExampleHost host
    static String base

    @BeforeClass
    static void start() {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        host = new ExampleHost().start(0)
        base = "http://127.0.0.1:${host.server.address.port}"
    }

    @AfterClass
    static void stop() {
        host.server.stop(0)
    }

    /** Answers [status, body]. */
    static List call(String path, String body = null, String user = null) {
        HttpURLConnection connection = new URL(base + path).openConnection() as HttpURLConnection
        // Redirects are not followed, so a 302 shows up as its own status.
        connection.instanceFollowRedirects = false
        // The password is fixed; only the user name before the colon matters here.
        if (user) connection.setRequestProperty('Authorization', 'Basic ' + "$user:secret".bytes.encodeBase64())
        if (body != null) {
            connection.requestMethod = 'POST'
            connection.doOutput = true
            connection.outputStream.withStream { it.write(body.getBytes('UTF-8')) }
        }
        int status = connection.responseCode
        // Error statuses carry their body in errorStream; ?. covers a response that has no stream.
        [status, (status < 400 ? connection.inputStream : connection.errorStream)?.getText('UTF-8')]
    }

    String search(String text, List<String> selected) {
        SearchExecutor executor = host.component(SearchExecutor)
        // Calling the executor directly skips the web action's licence check, so results exist
        // without a licence.
        String taskId = executor.searchByWorkflows(text, false, SearchBy.Selected, selected)
        executor.executorService.submit({} as Runnable).get()
        taskId
    }

    @Test
    void formListsWorkflowsAndLicenceMessage() {
        def (status, page) = call('/secure/calviriaSearchByWorkflows!default.jspa')
        assertEquals(200, status)
        ['Broken', 'Empty', 'Main', 'Other'].each { assertTrue(page.contains("<option>$it</option>")) }
        assertTrue(page.contains(REQUIRED))
    }

    @Test
    void submitValidatesThenMeetsTheLicence() {
        // An empty search text fails validation and the form comes back with status 200.
        def (status, page) = call('/secure/calviriaSearchByWorkflows.jspa', 'searchText=&searchBy=All')
        assertEquals(200, status)
        assertTrue(page.contains(BUNDLE.getString('com.calviria.jira.plugins.simplenotifications.message.validation.error.type')))
        (status, page) = call('/secure/calviriaSearchByWorkflows.jspa', 'searchText=needle&searchBy=Selected&selectedWorkflows=Main&selectedWorkflows=Other')
        assertEquals(500, status)
        assertTrue(page.contains(REQUIRED))
    }

    @Test
    void resultsPageShowsHitsAndPastSearchesOldestFirst() {
        String first = search('needle', ['Main'])
        String second = search('Create', ['Main'])
        def (status, page) = call("/secure/calviriaSearchByWorkflowsView!default.jspa?taskId=$first")
        assertEquals(200, status)
        // rowspan 3 matches Main's three matching argument rows.
        assertTrue(page.contains('<td rowspan="3">Main</td>'))
        assertTrue(page.contains('<td rowspan="3">Start</td><td rowspan="3">11</td>'))
        assertTrue(page.contains('needle.key'))
        assertTrue(page.indexOf("taskId=$first\">needle</a>") < page.indexOf("taskId=$second\">Create</a>"))
        // The past-search link is followed by a space, one or more further words, and then the
        // 100% progress.
        assertTrue((page =~ /taskId=$second">Create<\/a> \S.* 100%/).find())
        (status, page) = call('/secure/calviriaSearchByWorkflowsView!default.jspa')
        assertEquals(200, status)
        assertTrue(page.contains(REQUIRED))
    }

    @Test
    void restNeedsAUserAndALicence() {
        String body = '{"searchText":"needle","searchBy":"All"}'
        def (status, answer) = call('/rest/searchbyworkflows/1.0/search', body)
        assertTrue(status >= 400)
        (status, answer) = call('/rest/searchbyworkflows/1.0/search', body, 'admin')
        assertTrue(status >= 400)
        // The message arrives as a JSON string, hence the quotes; toString turns the GString into
        // a String so that equals can succeed.
        assertEquals("\"$REQUIRED\"".toString(), answer)
    }
}
