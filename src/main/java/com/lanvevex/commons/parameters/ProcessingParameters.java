package com.lanvevex.commons.parameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chain of image effects applied, in order, to a loaded image.
 */
public class ProcessingParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	public List<Processing> lProcessings = new ArrayList<Processing>();
}
