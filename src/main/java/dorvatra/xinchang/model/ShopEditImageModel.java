/*
 * Pairs a ShopInfoImageModel with a NewsImageModel for one image while a shop is edited. getModel,
 * required by ModelDriven, creates the ShopInfoImageModel on its first call so that it never
 * returns null.
 */
package dorvatra.xinchang.model;

// 商户编辑时的图片model
public class ShopEditImageModel implements ModelDriven {
	
	private ShopInfoImageModel imageModel;// 图片model
	private NewsImageModel photoModel;// 详情图片Model
	@Override
	public Object getModel() {
		// Only getModel creates the ShopInfoImageModel; getImageModel still returns null until
		// this or setImageModel has run.
		if (imageModel == null) {
			imageModel = new ShopInfoImageModel();
		}
		return imageModel;
	}
	public NewsImageModel getPhotoModel() {
		return photoModel;
	}
	public void setPhotoModel(NewsImageModel photoModel) {
		this.photoModel = photoModel;
	}
	public ShopInfoImageModel getImageModel() {
		return imageModel;
	}
	public void setImageModel(ShopInfoImageModel imageModel) {
		this.imageModel = imageModel;
	}
	
}
