/*
 * Stand-in for the UCCnet messaging client (org.uccnet.ums.utapi.UCCnetTransporter), which sends requests to the
 * UCCnet data-sync registry and fetches its responses. There is no registry to reach, so this stand-in keeps one on
 * this machine: a folder (setting registry_dir of the properties file; a relative path is read from the working
 * directory) where each submitted request is stored under its processing id, and from which the response to it is
 * read. A response is the file responses/<id>.xml when one was put there, else the registry's acknowledgement of the
 * stored request.
 * The properties file also gives the header fields: user_id, password, message_group, message_originator,
 * organization_id, transport_mechanism.
 */
package org.uccnet.ums.utapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.uccnet.ums.UtMessage;
import org.uccnet.ums.UtRequestMessage;
import org.uccnet.ums.UtResponseMessage;
import org.uccnet.ums.UtResult;

public class UCCnetTransporter {

    private final Properties m_props = new Properties();
    private final File m_registry;

    public UCCnetTransporter(String propertiesPath) {
        File file = new File(propertiesPath);
        try {
            InputStream in = new FileInputStream(file);
            try {
                m_props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read UCCnet settings " + propertiesPath + ": " + e);
        }
        m_registry = new File(m_props.getProperty("registry_dir", "uccnet_registry"));
    }

    private void fill(UtMessage m) {
        m.setHeader(m_props.getProperty("user_id"), m_props.getProperty("password"), m_props.getProperty("message_group"),
                    m_props.getProperty("message_originator"), m_props.getProperty("organization_id"),
                    m_props.getProperty("transport_mechanism"));
    }

    private File file(String folder, String id) {
        return new File(new File(m_registry, folder), id + ".xml");
    }

    /** stores the request in the registry under its processing id **/
    public UtResult submitRequest(UtRequestMessage request) {
        UtResult r = new UtResult();
        fill(request);
        String id = request.getMessageProcessingId();
        if (id == null || id.length() == 0 || request.getMessage() == null) {
            r.setStatus(-1);
            r.setStatusDescription("request without processing id or message");
            return r;
        }
        try {
            File f = file("requests", id);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), request.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            r.setStatus(-1);
            r.setStatusDescription("registry refused request " + id + ": " + e);
            return r;
        }
        r.setStatus(0);
        r.setStatusDescription("request " + id + " accepted by the registry of " + m_props.getProperty("organization_id"));
        return r;
    }

    /** the registry's response to the request of the processing id **/
    public UtResult receiveResponse(UtRequestMessage request, UtResponseMessage response) {
        UtResult r = new UtResult();
        String id = request.getMessageProcessingId();
        fill(response);
        response.setMessageProcessingId(id);
        try {
            File answer = file("responses", id);
            File asked = file("requests", id);
            if (answer.exists()) {
                response.setMessage(new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8));
            } else if (asked.exists()) {
                response.setMessage("<response processingId=\"" + id + "\" status=\"RECEIVED\" bytes=\""
                                    + asked.length() + "\"/>");
            } else {
                r.setStatus(-1);
                r.setStatusDescription("no request " + id + " in the registry");
                return r;
            }
        } catch (IOException e) {
            r.setStatus(-1);
            r.setStatusDescription("cannot read the response to " + id + ": " + e);
            return r;
        }
        r.setStatus(0);
        r.setStatusDescription("response to " + id + " received");
        return r;
    }
}
