/*
 * Pairs a contact with a letter string in two public fields, each also reachable through a getter
 * and a setter.
 */
package net.fennora.sytaren.phone.model;

public class LetterCustomContact {

	public String letter;
	
	public CustomContact customContact;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public CustomContact getCustomContact() {
		return customContact;
	}

	public void setCustomContact(CustomContact customContact) {
		this.customContact = customContact;
	}
	
}
