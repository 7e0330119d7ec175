/*
 * Wraps one task id as an XML root element for JAXB.
 */
package com.calviria.jira.plugins.serachbyworkflows;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TaskDto {
    @XmlElement
    private String taskId;

    /**
     * JAXB requires a no-argument constructor.
     */
    public TaskDto() {
    }

    public TaskDto(String taskId) {
        this.taskId = taskId;
    }
}
