package west.c;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

/**
 * Plain holder. The two-argument constructor leaves description, iconUrl and tags null.
 */
public class FilterItem {
  public GPUImageFilterType filterType;
  public String name;
  public String description;
  public String iconUrl;
  public List<String> tags;
  public FilterItem() {
  }
  public FilterItem(GPUImageFilterType type,String name) {
    this.filterType = type;
    this.name = name;
  }
}
