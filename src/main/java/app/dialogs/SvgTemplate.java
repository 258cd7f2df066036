/*
 * Describes one flag template and round-trips it through JSON via the string constructor and
 * toJson. The SVG is read from app assets when isAsset is set, otherwise from StorageUtils's
 * directory, at the path getTemplatePath builds. parseTemplate supplies a DOM to both export
 * methods: saveScaledImage writes the embedded image of one top-level group as a PNG, and
 * exportSvg removes the other top-level groups and writes a resized SVG. loadDocument instead
 * parses the same file into an AndroidSVG SVG object.
 */
package app.dialogs;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;

import app.storage.StorageUtils;

import com.pelrolix.torrono.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public final class SvgTemplate
{
	/**
	 * Null until they are set; in this class configPath and svgUri are only stored and serialized.
	 */
	public String templateId, category, configPath, svgUri;
	public int nameId;
	public boolean hasEmblem, isAsset;
	
	/**
	 * Fields must be set before any path-based method is used, since nulls are appended as "null"
	 * in getTemplatePath.
	 */
	public SvgTemplate()
	{}
	
	/**
	 * Reads the keys that toJson writes; on bad JSON or a missing key, reading stops there with no
	 * error, so earlier fields keep their values and later ones stay at their defaults.
	 */
	public SvgTemplate(String jsonStr)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			templateId = jsonObj.getString("id");
			nameId = jsonObj.getInt("name_id");
			category = jsonObj.getString("category");
			configPath = jsonObj.getString("config_path");
			svgUri = jsonObj.getString("svg_uri");
			hasEmblem = jsonObj.getBoolean("has_emblem");
			isAsset = jsonObj.getBoolean("is_asset");
		}
		catch (JSONException e)
		{
		}
	}
	
	/**
	 * Parses the template's SVG as XML; the stream is closed in finally.
	 */
	private Document parseTemplate() throws IOException, ParserConfigurationException, SAXException
	{
		InputStream inStream;
		
		if (isAsset)
			inStream = App.getInstance().getAssets().open(this.getTemplatePath());
		else
			inStream = new FileInputStream(StorageUtils.fileInDir(this.getTemplatePath()));
		
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		try
		{
			return builder.parse(inStream);
		}
		finally
		{
			inStream.close();
		}
	}
	
	/**
	 * Walks the root's direct children from last to first and uses the first image child of a <g>
	 * whose id equals id; when several groups share the id, the last one that has an image wins,
	 * and null is returned if none has one.
	 */
	public Uri saveScaledImage(int width, int height, String subfolder, String id) throws IOException, ParserConfigurationException, SAXException
	{
		Document doc = parseTemplate();
		
		// look for the selected emblem group and take its image
		Element rootElement = doc.getDocumentElement();
		NodeList groupNodes = rootElement.getChildNodes();
		for (int i = groupNodes.getLength() - 1; i >= 0 ; i--)
		{
			Node groupNode = groupNodes.item(i);
			if (groupNode.getNodeType() == Node.ELEMENT_NODE && groupNode.getNodeName().equals("g"))
			{
				Node idNode = groupNode.getAttributes().getNamedItem("id");
				
				if (idNode == null || !idNode.getNodeValue().equals(id))
					continue;
				
				// group with chosen symbol, now process the image
				NodeList imageNodes = groupNode.getChildNodes();
				for (int j = 0; j < imageNodes.getLength(); j++)
				{
					Node imageNode = imageNodes.item(j);
					if (imageNode.getNodeType() == Node.ELEMENT_NODE && imageNode.getNodeName().equals("image"))
					{
						Element imageElem = (Element) imageNode;
						// getAttribute yields an empty string when xlink:href is absent, and that
						// string is still passed to base64ToBitmap.
						String imageUri = imageElem.getAttribute("xlink:href");
						
						Bitmap bitmap = FlagUtils.base64ToBitmap(imageUri);
						// Rescales only when either dimension differs from the requested size.
						if (bitmap.getWidth() != width || bitmap.getHeight() != height)
							bitmap = FlagUtils.scaleBitmap(bitmap, width, height);

						// The name is id, then the current millis, then a random number from 0 to
						// 99998, with no extension; for example, id "e1", millis 123456 and 42
						// give "e112345642".
						StringBuilder pngPath = new StringBuilder(id);
						pngPath.append(System.currentTimeMillis())
							.append(FlagUtils.RANDOM.nextInt(99999));
						
						// The file is written under getExternalDir, but the returned Uri resolves
						// the same relative path with fileInDir, so both must name the same
						// directory for the Uri to point at the file.
						File imageFile = new File(StorageUtils.getExternalDir(), StorageUtils.getSavedDir(subfolder) + pngPath.toString());
						FileOutputStream fs = new FileOutputStream(imageFile);
						
						// PNG is lossless, so the quality value of 100 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
						fs.flush();
						fs.close();
						
						return Uri.fromFile(StorageUtils.fileInDir(StorageUtils.getSavedDir(subfolder) + pngPath.toString()));
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Keeps each top-level <g> whose id equals id, appending a zero-size transparent rect to it,
	 * and removes all other top-level groups. It then sets viewBox, width and height on the root,
	 * serializes the DOM and writes it as text.
	 */
	public Uri exportSvg(String subfolder, String id, float width, float height, String viewBox)
		throws IOException, ParserConfigurationException, TransformerException, SAXException
	{
		Document doc = parseTemplate();
		
		// keep only the selected emblem group, delete other groups
		Element rootElement = doc.getDocumentElement();
		NodeList groupNodes = rootElement.getChildNodes();
		// Runs backwards because removeChild shrinks the live NodeList; a forward loop would skip
		// the node after each removal.
		for (int i = groupNodes.getLength() - 1; i >= 0; i--)
		{
			Node groupNode = groupNodes.item(i);
			if (groupNode.getNodeType() == Node.ELEMENT_NODE && groupNode.getNodeName().equals("g"))
			{
				Node idNode = groupNode.getAttributes().getNamedItem("id");

				if (idNode == null)
					rootElement.removeChild(groupNode);
				else if (!idNode.getNodeValue().equals(id))
					rootElement.removeChild(groupNode);
				else
				{
					Element rectElem = doc.createElement("rect");
					rectElem.setAttribute("width", "0");
					rectElem.setAttribute("height", "0");
					rectElem.setAttribute("fill", "rgba(0,0,0,0)");
					
					((Element) groupNode).appendChild(rectElem);
				}
			}
		}

		// now update the width, height and viewBox attributes of the root element
		NamedNodeMap attrMap = rootElement.getAttributes();

		// Existing attributes are updated in place and missing ones are added; Locale.US keeps a
		// dot as the decimal separator, so width 300 becomes "300.00px".
		Node attr = attrMap.getNamedItem("viewBox");
		if (attr != null)
			attr.setNodeValue(viewBox);
		else
			rootElement.setAttribute("viewBox", viewBox);

		attr = attrMap.getNamedItem("width");
		if (attr != null)
			attr.setNodeValue(String.format(Locale.US, "%.2fpx", width));
		else
			rootElement.setAttribute("width", String.format(Locale.US, "%.2fpx", width));

		attr = attrMap.getNamedItem("height");
		if (attr != null)
			attr.setNodeValue(String.format(Locale.US, "%.2fpx", height));
		else
			rootElement.setAttribute("height", String.format(Locale.US, "%.2fpx", height));

		// after all done with dom, generate output
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		// "no" keeps the XML declaration in the output, and INDENT adds line breaks.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");

		DOMSource source = new DOMSource(doc);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		transformer.transform(source, result);
		String xmlString = writer.toString();
		
		// save generated file
		StringBuilder pngPath = new StringBuilder(id);
		// Named like the PNG in saveScaledImage, placed under getSavedDir(subfolder) with ".svg"
		// appended, written by writeText and returned as a Uri resolved through fileInDir.
		pngPath.append(System.currentTimeMillis())
				.append(FlagUtils.RANDOM.nextInt(99999));
		
		pngPath = new StringBuilder(StorageUtils.getSavedDir(subfolder) + pngPath.toString());
		
        if (!pngPath.toString().equals(".svg"))
			pngPath.append(".svg");
		
		StorageUtils.writeText(pngPath.toString(), xmlString);
		
		return Uri.fromFile(StorageUtils.fileInDir(pngPath.toString()));
	}
	
	/**
	 * The stream is closed in finally; for an asset, any error from close is ignored.
	 */
	public SVG loadDocument() throws IOException, SVGParseException
	{
		if (isAsset)
		{
			AssetManager mgr = App.getInstance().getAssets();
			String fileName = getTemplatePath();
			
			SVG document = null;
			InputStream inStream = mgr.open(fileName);

			try
			{
				document = SVG.getFromInputStream(inStream);
			}
			finally
			{
				try
				{
					inStream.close();
				}
				catch (IOException ignored)
				{
				}
			}

			return document;
		}
		else
		{
			// Unlike the asset branch, an IOException from closing this stream propagates to the
			// caller.
			FileInputStream inputStream = new FileInputStream(StorageUtils.fileInDir(this.getTemplatePath()));
			
			try
			{
				return SVG.getFromInputStream(inputStream);
			}
			finally
			{
				inputStream.close();
			}
		}
	}
	
	/**
	 * For example, category "europe" and id "fr" give "template/europe/svg/fr.svg", a relative
	 * path used for both assets and storage.
	 */
	public String getTemplatePath()
	{
		return new StringBuilder("template/").append(category).append("/svg/").append(templateId).append(".svg").toString();
	}
	
	/**
	 * Writes exactly the keys the JSON constructor reads, and returns null if a JSONException
	 * occurs.
	 */
	public String toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			
			json.put("id", templateId);
			json.put("name_id", nameId);
			json.put("category", category);
			json.put("config_path", configPath);
			json.put("svg_uri", svgUri);
			json.put("has_emblem", hasEmblem);
			json.put("is_asset", isAsset);
			
			return json.toString();
		}
		catch (JSONException e)
		{
			return null;
		}
	}
	
}
