package dorvatra.xinchang;

/**
 * 修改二手物品：extra model为要修改的GoodsDetailModel
 */
public class PersonEditOldGoodActivity extends OldGoodsPublishActivity {
}
