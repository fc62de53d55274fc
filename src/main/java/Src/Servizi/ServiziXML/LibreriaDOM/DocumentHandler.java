package Src.Servizi.ServiziXML.LibreriaDOM;

import Src.Logica.TrainingSet;
import Src.Servizi.Exception.ElementNotFoundException;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Legge e scrive gli elementi identificati da un attributo id nel file XML indicato.
 */
public class DocumentHandler implements DOMHandler
{
	protected String path;

	public DocumentHandler(String path)
	{
		this.path = path;
	}

	/**
	 * Il TrainingSet costruito dall'elemento tagName il cui attributo idAttribute vale id.
	 */
	public XMLElement loadElementFromXML(String tagName, String idAttribute, String id)
		throws java.io.FileNotFoundException, IOException, ParserConfigurationException, SAXException, ElementNotFoundException
	{
		// The file is parsed again on every call, so an element just saved by saveElementInXML is
		// found.
		Element el = cercaElemento(LibreriaDOM.loadDocument(path), tagName, idAttribute, id);
		if (el == null)
			throw new ElementNotFoundException("Nessun elemento " + tagName + " con " + idAttribute + "=" + id + " in " + path);
		// Whatever tagName names, the element found is read as a TrainingSet.
		return new TrainingSet(el);
	}

	/**
	 * Aggiunge al file un elemento tagName, con il primo valore di idAttribute libero,
	 * che contiene la rappresentazione XML dell'oggetto; salva il file e ritorna l'elemento.
	 */
	public Element saveElementInXML(XMLElement esempio, String tagName, String idAttribute)
		throws java.io.FileNotFoundException, IOException, ParserConfigurationException, SAXException
	{
		Document doc = LibreriaDOM.loadDocument(path);
		// The lowest free id starting from 1 is taken, so a gap is reused: with ids 1 and 3 the
		// new element gets 2.
		int id = 1;
		while (cercaElemento(doc, tagName, idAttribute, "" + id) != null)
			id++;
		Element el = doc.createElement(tagName);
		el.setAttribute(idAttribute, "" + id);
		el.appendChild(esempio.objToXml(doc));
		// The new element goes under the root, after the elements already there.
		doc.getDocumentElement().appendChild(el);
		try {
			// The whole document is written back over the file; transformer errors surface as
			// IOException, so callers handle a single error type.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(path)));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		return el;
	}

	private Element cercaElemento(Document doc, String tagName, String idAttribute, String id)
	{
		NodeList nl = doc.getElementsByTagName(tagName);
		for (int i = 0; i < nl.getLength(); i++)
			if (((Element) nl.item(i)).getAttribute(idAttribute).equals(id))
				return (Element) nl.item(i);
		return null;
	}
}
