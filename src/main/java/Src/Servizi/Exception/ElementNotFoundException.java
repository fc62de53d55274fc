/*
 * A checked exception with an optional detail message, so callers must catch or declare it.
 */
package Src.Servizi.Exception;

public class ElementNotFoundException extends Exception {
	public ElementNotFoundException(){
		super();
	}
	public ElementNotFoundException(String mess){
		super(mess);
	}
}
