/*
 * Example host: a stand-in that does Jira's part for the plug-in, not Jira itself. It builds the
 * stand-ins and the plug-in's components as atlassian-plugin.xml declares them, then serves the
 * webwork actions with their Velocity views and the REST resource on 127.0.0.1. Settings (system
 * properties): jira.port, jira.workflows.dir, jira.workflows.active, jira.baseurl and, read by the
 * database stand-in, jira.db.url, jira.db.user, jira.db.password.
 */
package examplehost

import com.atlassian.cache.CacheManager
import com.atlassian.jira.security.JiraAuthenticationContext
import com.atlassian.jira.util.I18nHelper
import com.atlassian.jira.workflow.WorkflowManager
import com.atlassian.upm.api.license.PluginLicenseManager
import com.calviria.jira.plugins.serachbyworkflows.SearchByWorkflowsRest
import com.calviria.jira.plugins.serachbyworkflows.SearchDto
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.xml.XmlSlurper
import org.apache.velocity.VelocityContext
import org.apache.velocity.app.VelocityEngine

import javax.ws.rs.core.Response

class ExampleHost {
    final def descriptor = new XmlSlurper().parse(ExampleHost.getResourceAsStream('/atlassian-plugin.xml'))
    final JiraAuthenticationContext authenticationContext = new JiraAuthenticationContext()
    final List components = []
    final VelocityEngine velocity = new VelocityEngine(['resource.loaders': 'class',
            'resource.loader.class.class': 'org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader',
            'event_handler.reference_insertion.class': 'org.apache.velocity.app.event.implement.EscapeHtmlReference'] as Properties)
    HttpServer server

    ExampleHost() {
        def stubs = [new WorkflowManager(new File(System.getProperty('jira.workflows.dir', 'src/test/resources/workflows')),
                System.getProperty('jira.workflows.active', '')), new CacheManager(), authenticationContext, new PluginLicenseManager()]
        descriptor.'component-import'.each { declared -> components << stubs.find { it.class.name == declared.@interface.text() } }
        descriptor.component.each { components << create(Class.forName(it.@class.text())) }
        components << create(SearchByWorkflowsRest)
    }

    /** Builds a plug-in class, handing each constructor argument the component of its type. */
    def create(Class type) {
        type.constructors[0].newInstance(type.constructors[0].parameterTypes.collect { t -> components.find { t.isInstance(it) } } as Object[])
    }

    public <T> T component(Class<T> type) {
        components.find { type.isInstance(it) }
    }

    ExampleHost start(int port) {
        server = HttpServer.create(new InetSocketAddress('127.0.0.1', port), 0)
        if (!System.getProperty('jira.baseurl')) System.setProperty('jira.baseurl', "http://127.0.0.1:${server.address.port}")
        server.createContext('/secure/') { exchange -> serve(exchange) { webAction(exchange) } }
        server.createContext("/rest${descriptor.rest.@path}/${descriptor.rest.@version}/search") { exchange -> serve(exchange) { rest(exchange) } }
        server.start()
        this
    }

    private void serve(HttpExchange exchange, Closure<List> handler) {
        def auth = exchange.requestHeaders.getFirst('Authorization')
        // The user is just the name before the colon of a Basic header and the password is never
        // checked, unlike Jira, which rejects a wrong password.
        authenticationContext.loggedInUser = auth?.startsWith('Basic ') ? new String(auth.substring(6).decodeBase64()).split(':')[0] : null
        def (int status, String type, String body) = handler()
        exchange.responseHeaders.add('Content-Type', type + '; charset=UTF-8')
        byte[] bytes = body.getBytes('UTF-8')
        exchange.sendResponseHeaders(status, bytes.length ?: -1)
        exchange.responseBody.withStream { it.write(bytes) }
    }

    private List webAction(HttpExchange exchange) {
        def matcher = exchange.requestURI.path =~ /^\/secure\/(\w+)(!default)?\.jspa$/
        def declared = matcher ? descriptor.webwork1.actions.action.find { it.@alias == matcher.group(1) } : null
        if (!declared) return [404, 'text/plain', 'Not found']
        def action = create(Class.forName(declared.@name.text()))
        def fields = [exchange.requestURI.rawQuery, exchange.requestBody.getText('UTF-8')].findAll().join('&').tokenize('&')
                .collect { it.split('=', 2).collect { part -> URLDecoder.decode(part, 'UTF-8') } }.groupBy { it[0] }
        fields.each { name, values -> if (action.hasProperty(name)) action[name] = values.collect { it[1] }.join(', ') }
        String result
        try {
            result = matcher.group(2) ? action.doDefault() : action.execute()
        } catch (Exception e) {
            return [500, 'text/html', "<html><body><h1>Error</h1><p>${e.message?.replace('&', '&amp;')?.replace('<', '&lt;')}</p></body></html>"]
        }
        if (result == 'none') {
            exchange.responseHeaders.add('Location', action.redirectUrl)
            return [302, 'text/plain', '']
        }
        def writer = new StringWriter()
        velocity.getTemplate(declared.view.find { it.@name == result }.text(), 'UTF-8')
                .merge(new VelocityContext([action: action, i18n: new I18nHelper()]), writer)
        [200, 'text/html', writer.toString()]
    }

    private List rest(HttpExchange exchange) {
        SearchDto searchDto = new Gson().fromJson(exchange.requestBody.getText('UTF-8'), SearchDto)
        Response response = component(SearchByWorkflowsRest).runSearch(searchDto)
        [response.status, 'application/json', new Gson().toJson(response.entity)]
    }

    static void main(String[] args) {
        def host = new ExampleHost().start(Integer.getInteger('jira.port', 2990))
        println "Example host on ${System.getProperty('jira.baseurl')}/secure/calviriaSearchByWorkflows!default.jspa"
    }
}
