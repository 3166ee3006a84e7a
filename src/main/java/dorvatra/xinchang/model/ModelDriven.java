/*
 * Lets an implementer hand back a model object of any type through getModel.
 */
package dorvatra.xinchang.model;

public interface ModelDriven {
	Object getModel();
}
