package Src.Logica;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

//insieme di esempi che fanno tutti riferimento ad una stessa classe
public class ExampleSetOmogeneo extends ExampleSet {

    private String classe;
    
    /**
     * The implicit super() starts with an empty list and loads the default declaration. cls is
     * only recorded; addEsempio does not check it.
     */
    public ExampleSetOmogeneo(String cls) 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{    
    
        classe=cls;    
    }
    
    public String getClasse(){
        
        return classe;
    }
}
