package Src.Servizi.ServiziXML.LibreriaDOM;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Funzioni di appoggio per la lettura e la scrittura di documenti DOM.
 */
public class LibreriaDOM
{
	/**
	 * Carica il documento dal file indicato: il path è un nome di file, non un URI.
	 */
	public static Document loadDocument(String path)
		throws ParserConfigurationException, IOException, SAXException
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	}

	//testo contenuto nell'elemento
	public static String getValue(Element el)
	{
		// getTextContent joins the text of all descendants; trim drops the indentation around it.
		return el.getTextContent().trim();
	}

	//testo del primo elemento tag contenuto in el, null se non c'è
	public static String getValue(Element el, String tag)
	{
		return getValue(el, tag, 0);
	}

	//testo dell'i-esimo elemento tag contenuto in el, null se non c'è
	public static String getValue(Element el, String tag, int i)
	{
		// The search covers all descendants, not only direct children, so nested elements with the
		// same tag count in i; past the last match item gives null.
		Element e = (Element) el.getElementsByTagName(tag).item(i);
		return e == null ? null : getValue(e);
	}

	//numero di elementi tag nel documento
	public static int getSize(Document doc, String tag)
	{
		return doc.getElementsByTagName(tag).getLength();
	}

	//i-esimo elemento tag nel documento
	public static Element getElement(Document doc, String tag, int i)
	{
		// Null when i is past the last match.
		return (Element) doc.getElementsByTagName(tag).item(i);
	}

	//elemento tag che contiene il testo dato, come sezione CDATA se cdata è true
	public static Element createTextElement(Document doc, String tag, String text, boolean cdata)
	{
		Element el = doc.createElement(tag);
		// Text in a CDATA section is written without escaping characters such as < and &.
		el.appendChild(cdata ? doc.createCDATASection(text) : doc.createTextNode(text));
		return el;
	}
}
