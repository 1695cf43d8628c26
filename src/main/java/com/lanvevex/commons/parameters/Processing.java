/*
 * One configured processing step: a name, a display text and icon taken from an action, an index,
 * and a string map of parameters. createLabelingFromProcessing scans a list of steps and, for each
 * whose parameters mark it as an annotation, turns paired "fieldN" and "valueN" entries into
 * annotation fields. The icon is transient, so it is not serialized and must be set again through
 * setIcon.
 */
package com.lanvevex.commons.parameters;

import com.lanvevex.commons.api.tagging.AnnotationField;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Processing implements Serializable
{
	private String			text;
	private transient QIcon	icon;
	private String			name;
	private HashMap<String, String>		params;
	private int				indexParam;
	private String			annotationField;
	private boolean			isAnnotation;
	
	/**
	 * A null action leaves text and icon null; parameters always start as an empty map.
	 */
	public Processing(String name, QAction action, int indexParam)
	{
		this.name = name;
		if(action != null)
		{
			this.icon = action.icon();
			this.text = action.text();
		}
		this.indexParam = indexParam;
		this.params = new HashMap<String, String>();
	}   
	
	public int getIndexParam()
	{
		return this.indexParam;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public HashMap<String, String> getParams()
	{
		return this.params;
	}
	
	public void setParams(HashMap<String, String> params)
	{
		this.params = params;
	}

	public QIcon getIcon()
	{
		return this.icon;
	}
    
	public String getText()
	{
		return this.text;
	}
    
    public void setIcon(QIcon icon)
    {
		this.icon = icon;
	}       
	
    /**
     * Reads the "isAnnotation" entry of the parameter map rather than the isAnnotation field, and
     * accepts only the exact text "true".
     */
    public boolean isAnnotation()
    {
    	if(this.params == null)
    		return false;
    	
    	return "true".equals(this.params.get("isAnnotation"));
    }
    
    /**
     * Concatenates the annotation fields of every step marked as an annotation, keeping the list
     * order of the steps.
     */
    public static List<AnnotationField> createLabelingFromProcessing(List<Processing> lProcessings)
    {
    	List<AnnotationField> lAnnotations = new ArrayList<AnnotationField>();
    	
    	for(Processing proc : lProcessings)
    	{
    		if(proc.isAnnotation())
    		{
    			for(AnnotationField af : proc.annotations())
    			{
    				lAnnotations.add(af);
    			}
    		}  
    	}
    		
		return lAnnotations;
	}

    /**
     * Each key beginning with "field" is paired by suffix with its value key, so "field2" pairs
     * with "value2"; results follow the map's iteration order, which is not defined.
     */
    private List<AnnotationField> annotations()
    {
    	List<AnnotationField> list = new ArrayList<AnnotationField>();
    	
    	if(this.params == null)
    		return list;
    	
		for(String key:this.params.keySet())
		{
			if(key == null || key.indexOf("field") != 0)
				continue;
			
			String valueField = this.params.get(key);
			String num = key.substring(5);
			String valueAnnotation = this.params.get("value"+num);
			addAnnotationField(list, valueField, valueAnnotation);
		}		
		return list;
	}

	private void addAnnotationField(List<AnnotationField> list, String valueField, String valueAnnotation)
	{
		// Pairs with a missing or empty value produce no annotation field.
		if(valueAnnotation != null && valueAnnotation.length() > 0)
		{
			AnnotationField af = AnnotationField.create(valueField);
			af.uniqueValue = valueAnnotation;
			af.isUniqueValue = true;
			list.add(af);
		}
		
	}

}
