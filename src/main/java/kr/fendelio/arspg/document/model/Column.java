package kr.fendelio.arspg.document.model;

/**
 * One fixed-size field of a message. Mode: 1 A, 2 N (zero padded on the left), 3 AN, 4 AH (cut on a
 * character boundary); 0 when the model gave none.
 */
public class Column {

	private String name = null;
	private String description = null;
	private int size = 0;
	private boolean encrypt = false;
	private boolean required = false;
	private int mode = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + " size:" + size + " mode:" + mode
				+ " required:" + required + " encrypt:" + encrypt + " " + description + "]";
	}
}
