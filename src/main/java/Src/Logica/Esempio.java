/*
 * Pairs one instance with its class label and converts the pair to and from an XML esempio
 * element. The TrainingSet given at construction supplies the schema for parsing the nested
 * istanza element. xmlToObj passes that same TrainingSet to the new object it builds.
 */
package Src.Logica;

import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;
import Src.Servizi.ServiziXML.LibreriaDOM.XMLElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

//rappresenta una coppia ordinata <istanza, classe>
public class Esempio implements XMLElement, Serializable{

    private Istanza istanza;
    private String classe;
    
    private TrainingSet ts;
    
    public Esempio(TrainingSet ts, Istanza inst, String cls){
        
        this.ts=ts;
        istanza=inst;
        classe=cls;
        
    }
    
    public Esempio(Element el, TrainingSet trainingSet) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException {
        
        ts=trainingSet;
        
        classe=LibreriaDOM.getValue(el, "classe"); 
        // Only the first istanza element below el is read; any further ones are ignored.
        Element insElement=(Element)el.getElementsByTagName("istanza").item(0);
        istanza=new Istanza(insElement, ts.getDichiarazione());
    }
    
    public String getClasse(){
        
        return classe;
    }
    
    public Istanza getIstanza(){
        
        return istanza;
    }
    
    public Element objToXml(Document doc) {

        // Writes istanza before classe; the reading constructor finds both by tag name, so their
        // order does not matter when the element is read back.
        Element esElem=doc.createElement("esempio");
        Element insElem=istanza.objToXml(doc);
        Element claEl=LibreriaDOM.createTextElement(doc, "classe", classe, false);
        
        esElem.appendChild(insElem);
        esElem.appendChild(claEl);
        
        return esElem;
    }
    
    public XMLElement xmlToObj(Element el) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException{
        
        // Builds a separate Esempio from el and leaves this object unchanged.
        return new Esempio(el, ts);
    }
    
    public String toString(){
        
        return istanza.toString()+"     "+classe;
    }
}
