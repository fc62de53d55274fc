package Src.Logica;

import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;
import Src.Servizi.ServiziXML.LibreriaDOM.XMLElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <b>TrainingSet è un ExampleSet<b/> di esempi utilizzato per l'addestramento
 * 
 */
public class TrainingSet extends ExampleSet implements XMLElement {

	
    /**
     * Costruttore.
     */
    public TrainingSet() throws FileNotFoundException,ParserConfigurationException,IOException,SAXException { 
        super();
    }
	
  /**
    * Costruttore con argomento di un TrainingSet a partire da un elemento sottoxml.
    *
    * @param  ee  Element dal quale deve essere costruito l'oggetto.

    */
    public TrainingSet(Element ee) throws FileNotFoundException,ParserConfigurationException,IOException,SAXException { 
     		    // The list is created here because this constructor does not call an initialising
     		    // super constructor path for examples; every Esempio built below gets this set as
     		    // its owner.
     		    listaEsempi = new ArrayList<Esempio>();
		String dichStr=LibreriaDOM.getValue(ee,"dichiarazione");
		System.out.println(dichStr);
		dichiarazione=new Dichiarazione(dichStr);
		// Matches "esempio" elements at any depth under ee, not only direct children; zero matches
		// leaves the set empty.
		NodeList node = ee.getElementsByTagName("esempio"); // fetch element
		
		for(int i = 0; i < node.getLength(); i++)    {
		Element eNode = (Element)node.item(i); // elemento di un singolo esempio
		listaEsempi.add(new Esempio(eNode, this));
	    }
    }

   /**
    * Costruttore con argomento di un TrainingSet a partire da una ExampleSet. 
    */
    public TrainingSet(ExampleSet es,Dichiarazione dd) throws FileNotFoundException,ParserConfigurationException,IOException,SAXException { 
	// Examples are appended through addEsempio one by one in their original order; the declaration
	// is assigned only after copying.
	for(int i=0;i< es.getSize();i++){
	    this.addEsempio(es.getEsempio(i));
	}
	dichiarazione=dd;
    }
    
    /**
     * Produce un Element X contenente il subtree DOM dell'oggetto.
     * @param Document
     * @return Element. Rappresentazione del sottoalbero DOM dell'oggetto
     */ 
     public Element objToXml( Document dd){
     // The declaration is written as its file name, which the Element constructor reads back.
     Element x=dd.createElement("TrainingSet");
     x.appendChild(LibreriaDOM.createTextElement(dd, "dichiarazione", dichiarazione.getNomeFile(), false));
     for (int i=0; i<listaEsempi.size();i++){
     	x.appendChild(((Esempio)listaEsempi.get(i)).objToXml(dd));
     }
     return x;
    }
	
    
   /**
    * Ritorna un istanza di TrainingSet costruito a partire dal subtree descritto da un elemento ee.
    */
    public XMLElement xmlToObj(Element ee) throws FileNotFoundException,ParserConfigurationException,IOException,SAXException  {
	// Always builds a fresh TrainingSet; the receiver is left unchanged.
	return new TrainingSet(ee);
    }

}
