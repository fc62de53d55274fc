/*
 * Forwards each request to a Classificatore without keeping any state of its own: it builds one
 * from an XML training-set file, optionally moves random examples into a testing set, and then
 * checks or classifies with that object's decision tree.
 */
package Src.Controllo;

import Src.Logica.Classificatore;
import Src.Logica.Istanza;
import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.Exception.ElementNotFoundException;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Controller {
		

		public String classifica (Classificatore classifier, Istanza instanza) throws AttributeNotFoundException {
			return classifier.classifica (instanza);
		}

		public boolean isCorrect (Classificatore classifier) throws  AttributeNotFoundException{
			return classifier.isCorrect();
		}

		public Classificatore creaClassificatore (String xmlPath) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException , ElementNotFoundException , AttributeNotFoundException{
			return new Classificatore(xmlPath);
		}

		public Classificatore creaTestingSet (Classificatore classifier,int dimensione) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException  , AttributeNotFoundException{
			// Removes dimensione randomly chosen examples from the training set and rebuilds the
			// tree on the same object, so dimensione must stay below the training set size.
			classifier.creaTestingSet (dimensione) ;
			return classifier;

		}
}
