/*
 * Holds one message's raw bytes together with its Document model; validate checks the box against
 * that model with DocumentValidator and does nothing when no model is set.
 */
package kr.fendelio.arspg.document;

import kr.fendelio.arspg.document.model.Document;

public class DocumentBox extends Box {

    private static final long serialVersionUID = 1L;

    private byte[] binary = null;
    private Document model = null;

	public Document getModel() {
		return model;
	}

	public void setModel(Document model) {
		this.model = model;
	} 
 
	public byte[] getBinary() {
		return binary;
	}

	public void setBinary(byte[] binary) {
		this.binary = binary;
	}
    
    public void validate() throws Exception{
    	if(model != null) {
    		DocumentValidator dv = new DocumentValidator();
    		// A false result becomes an exception, so callers only see success or a throw.
    		if(!dv.validate(getModel(), this)) {
    			throw new Exception("Document validation failed");
    		}
    	}
    }
  
}
