// Stand-in for TerraFirmaCraft: properties of its domesticable animals.
package net.dries007.tfc.common.entities.livestock;

public interface TFCAnimalProperties {
    float getFamiliarity();
}
