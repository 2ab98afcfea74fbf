package west.c;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

/**
 * Plain holder. The two-argument constructor leaves iconUrl, shader and textures null.
 */
public class FilterItem {
  public GPUImageFilterType filterType;
  public String name;
  public String iconUrl;
  public String shader;
  public List<String> textures;
  public FilterItem() {
  }
  public FilterItem(GPUImageFilterType type,String name) {
    this.filterType = type;
    this.name = name;
  }
}
