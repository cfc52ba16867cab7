/*
 * Holds the message layouts in a map together with the shared header layout, loaded from a stream
 * by ModelLoader in newInstance, the only way to create an instance. DocumentReader and
 * DocumentWriter look layouts up by Version followed by ID, and newDocumentBox starts an outgoing
 * message from one.
 */
package kr.fendelio.arspg.document;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kr.fendelio.arspg.document.model.Document;
import kr.fendelio.arspg.document.model.Header;
import kr.fendelio.arspg.document.model.ModelLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentManager {

    private static final Logger logger = LoggerFactory.getLogger(DocumentManager.class);

    /**
     * Each get and putAll runs under the synchronized wrapper's lock.
     */
    private Map<String, Document> map = Collections.synchronizedMap(new HashMap<String, Document>());
    private Header header = null;

    private DocumentManager() {
    }

    /**
     * Load failures are logged and rethrown, so no partly loaded manager is returned.
     */
    public static DocumentManager newInstance(InputStream in) throws Exception {
        DocumentManager documentManager = new DocumentManager();
        try {
            ModelLoader loader = new ModelLoader();
            loader.load(in, documentManager);
            logger.debug("Model Loaded - size:" + documentManager.getMap().size());
            logger.debug("Model Loaded : {}", documentManager.getMap());
        } catch (Exception ex) {
            logger.error(ex.toString());
            logger.error("Model Load Failure");
            throw ex;
        }
        logger.info("DocumentManager create");
        return documentManager;
    }

    public Map<String, Document> getMap() {
        return map;
    }

    public Document getMessage(String idName) {
        return map.get(idName);
    }

    public void addAll(Map<String, Document> map) {
        this.map.putAll(map);
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * idName must be a registered key; otherwise the model is null and getId throws
     * NullPointerException. Length starts as "0" and DocumentWriter.write replaces it with the
     * real total.
     */
    public DocumentBox newDocumentBox(String idName) {
        DocumentBox box = new DocumentBox();
        Document model = getMessage(idName);
        box.setModel(model);
        box.put("ID", model.getId());
        box.put("Version", model.getVersion());
        box.put("Length", "0");
        return box;
    }
}
