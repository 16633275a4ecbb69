package fr.rennovik.lieux;

import fr.rennovik.terre.monde.Terrain;
import fr.rennovik.terre.monde.TerroirBiomeSource;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Signale que les lieux uniques sont réglés pour l'échelle 1:250 alors que le
 * monde Terre est à une autre échelle : un avertissement dans les journaux au
 * démarrage, et un message au joueur à chaque connexion.
 */
@Mod.EventBusSubscriber(modid = DomaineLieux.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AvertissementEchelle {

    /**
     * Volatile because it is written on server start and read on each player login, possibly from
     * another thread.
     */
    private static volatile boolean prevenir = false;

    private AvertissementEchelle() {
    }

    @SubscribeEvent
    public static void apresDemarrage(ServerStartedEvent event) {
        boolean terre = event.getServer().m_129783_().m_7726_().m_8481_()
                .m_62218_() instanceof TerroirBiomeSource;
        // Warns only for a Terre world, detected by its biome source, whose scale differs from
        // 250; any other world never warns.
        prevenir = terre && Terrain.echelle() != 250;
        if (prevenir) {
            DomaineLieux.LOGGER.warn(
                    "Lieux uniques réglés pour l'échelle 1:{} ; ce monde est en 1:{}.",
                    250, Terrain.echelle());
        }
    }

    @SubscribeEvent
    public static void connexion(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get the message, as a yellow translated text carrying the
        // current scale.
        if (prevenir && event.getEntity() instanceof ServerPlayer joueur) {
            joueur.m_213846_(Component.m_237110_("message.domaine_terre_lieux.echelle",
                    Terrain.echelle()).m_130940_(ChatFormatting.YELLOW));
        }
    }
}
