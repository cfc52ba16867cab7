/*
 * Parses an XML message model into one shared Header and a map of Documents, then hands both to a
 * DocumentManager. The children of the header element become header columns. Each message element
 * becomes a Document whose children are read as plain columns, loops or dynamic columns. Documents
 * are keyed by version joined to id. A second pass then attaches to each document the document
 * named by its prefix attribute. IO and parse errors are logged and rethrown.
 */
package kr.fendelio.arspg.document.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.fendelio.arspg.document.DocumentManager;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelLoader {

	private static Logger logger = LoggerFactory.getLogger(ModelLoader.class);

	// -------------------------------------------------------------------------
	// Global Functions
	// -------------------------------------------------------------------------

	public void load(InputStream inputStream, DocumentManager documentManager)
			throws Exception {

		try {
			Map<String, Document> doc = Collections
					.synchronizedMap(new HashMap<String, Document>());

			// external entities are not resolved while reading the model
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = builder.build(inputStream)
					.getRootElement();

			Header header = new Header();
			// Throws a NullPointerException if the root has no header child.
			List<Element> headers = root.getChild("header").getChildren();
			for (int i = 0; i < headers.size(); i++) {
				header.add(this.readColumn((Element) headers.get(i),
						new Column()));
			}
			header.setup();
			logger.debug("Header Length:" + header.getLength());
			logger.debug("Header LengthPosition:" + header.getLengthPosition());
			logger.debug("Header LengthPoSize:" + header.getLengthPoSize());
			documentManager.setHeader(header);

			List<Element> messages = root.getChildren("message");
			for (int j = 0; j < messages.size(); j++) {
				Document document = this.readMessage(messages.get(j));
				// Every document shares this one Header instance.
				document.setHeader(header);
				// Version and id are joined with no separator, so version 2 and id 100 give 2100,
				// and no version gives 100. A later message with the same key replaces the earlier
				// one.
				doc.put(StringUtils.defaultString(document.getVersion(), "")
						+ document.getId(), document);
			}

			Set<String> keys = doc.keySet();
			for (String key : keys) {
				Document document = doc.get(key);
				String prefixId = document.getPrefixId();
				if (StringUtils.isNotEmpty(prefixId)) {
					// The prefix is used as the key as written, so it must equal the target's
					// combined version-and-id key, not just its id.
					Document preDocument = doc.get(prefixId);
					if (preDocument != null) {
						document.appendPrefix(preDocument);
					} else {
						// The document stays in the map without a prefix attached.
						logger.error("Not Found Prefix {}", prefixId);
					}
				}
			}

			documentManager.addAll(doc);
		} catch (IOException ex) {
			// Only IO and JDOM errors are logged here. Other failures, such as a missing
			// attribute, pass through unlogged.
			logger.error("Message Model Load Error", ex);
			throw ex;
		} catch (JDOMException ex) {
			logger.error("Message Model Load Error", ex);
			throw ex;
		}
	}

	// -------------------------------------------------------------------------
	// Internal Functions
	// -------------------------------------------------------------------------

	private Column readColumn(Element element, Column column) {
		String name = element.getAttributeValue("name");
		String description = element.getAttributeValue("description");
		String size = element.getAttributeValue("size");
		String encrypt = element.getAttributeValue("encrypt");
		String required = element.getAttributeValue("required");
		String mode = element.getAttributeValue("mode");

		column.setName(name);
		column.setDescription(description);
		// Fails with a NumberFormatException when size is absent or not an integer.
		column.setSize(Integer.parseInt(size));
		// Only Y, in either case, gives true, and an absent attribute gives false.
		column.setEncrypt("Y".equalsIgnoreCase(encrypt));
		column.setRequired("Y".equalsIgnoreCase(required));
		// The mode attribute must be present, or this throws a NullPointerException. A maps to 1,
		// N to 2, AN to 3 and AH to 4, and for any other value setMode is not called.
		if (mode.equals("A")) {
			column.setMode(1);
		} else if (mode.equals("N")) {
			column.setMode(2);
		} else if (mode.equals("AN")) {
			column.setMode(3);
		} else if (mode.equals("AH")) {
			column.setMode(4);
		}
		return column;
	}

	private Document readMessage(Element element) {
		String id = element.getAttributeValue("id");
		String version = element.getAttributeValue("version");
		String description = element.getAttributeValue("description");
		String prefix = element.getAttributeValue("prefix");

		Document document = new Document();
		document.setId(id);
		document.setVersion(version);
		document.setDescription(description);
		document.setPrefixId(prefix);

		// Children named loop or dynamic have their own readers, and every other child is read as
		// a plain column whatever its tag.
		List<Element> lists = element.getChildren();
		for (int i = 0; i < lists.size(); i++) {
			Element element2 = (Element) lists.get(i);
			if ("loop".equals(element2.getName())) {
				document.add(this.readMessageLoop(element2));
			} else if ("dynamic".equals(element2.getName())) {
				document.add(this.readMessageDynamic(element2));
			} else {
				document.add(this.readMessageColumn(element2));
			}
		}
		return document;
	}

	private Column readMessageColumn(Element element) {
		return this.readColumn(element, new Column());
	}

	private Column readMessageDynamic(Element element) {
		// The nested column element fills the inner column, and the dynamic element's own
		// attributes fill the wrapper. A dynamic element with no column child fails here.
		Column col = this.readColumn(element.getChild("column"), new Column());
		return this.readColumn(element, new DynamicColumn(col));
	}

	private Column readMessageLoop(Element element) {
		// The cast holds because readColumn returns the object it was given. The loop element
		// itself therefore needs size and mode attributes.
		Loop loop = (Loop) this.readColumn(element, new Loop());
		List<Element> lists = element.getChildren();
		for (int i = 0; i < lists.size(); i++) {
			Element element2 = (Element) lists.get(i);
			// A loop nested inside a loop is not handled separately and is read as a plain column.
			if ("dynamic".equals(element2.getName())) {
				loop.add(this.readMessageDynamic(element2));
			} else {
				loop.add(this.readMessageColumn(element2));
			}
		}
		return loop;
	}
}
