/*
 * Holds one named integer value of an instance, tagged "continuo" so the tree code casts it and
 * compares it against the attribute's threshold.
 */
package Src.Logica;

import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributoContinuo extends Attributo {
	

	//dato
	private int value;
	
	//costruttore
	public AttributoContinuo(String aName, int aValue){
		
		nome=aName;
		value=aValue;
		tipo="continuo";
	
	} 
	
	//getter
	public int getValue(){
		
		return value;
	
	}

	public Element objToXml(Document doc){
		return LibreriaDOM.createTextElement(doc,nome,""+value, false);

	}
	
}
