package dorvatra.xinchang;

/**
 * 修改二手车：extra model为要修改的CarDetialModel
 */
public class OldCarEditActivity extends OldCarPublishActivity {
}
